// Stands in for Guava's listenable future, as the sign-in plugin hands it on.
package lf

import java.util.concurrent.Future

interface g_2<V> : Future<V>
