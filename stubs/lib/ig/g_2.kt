// Stands in for a delegating scheduled executor: a runs the commands.
package ig

import java.util.concurrent.Executor

class g_2(@JvmField val a: Executor)
