/*
 * Routes several unrelated callback interfaces through one object: each interface method casts the
 * shared owner and payload fields to the types its own job needs, and only invoke also reads kind.
 * The jobs are writing an ANR timestamp marker, checking SQLite for events of a context,
 * forwarding listener events, filling propagation baggage, building media extractors, reading a
 * number from a reader, and dropping a pending request key. The three fields are set once in the
 * constructor and never change.
 */
package app.callback;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.z_2;

import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.c2_2;
import io.sentry.e0_2;
import io.sentry.i2_2;
import io.sentry.k0_2;
import io.sentry.protocol.b0_2;
import io.sentry.r3_2;
import io.sentry.v3_2;
import io.sentry.x0_2;
import io.sentry.y0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public final class DispatchingCallback
        implements l3.i_2.a_2,
        l4.r_2,
        na.o_2.a_2,
        mc.i_2.a_2,
        xd.a_2,
        x0_2.b_2,
        io.sentry.util.d_2.a_2,
        i2_2.a_2 {
    /**
     * Only invoke reads this value; every other method ignores it.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * The caller must pass an owner and payload whose types match the method that will later be
     * called, otherwise that method's first cast throws ClassCastException.
     */
    public DispatchingCallback(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * The flag is ignored and the same instance is returned, so createExtractors behaves the same
     * either way.
     */
    @Override
    public final l4.r_2 withFlag(boolean enabled) {
        return this;
    }

    /**
     * The factory is ignored and this instance is returned unchanged.
     */
    @Override
    public final l4.r_2 returnSelf(i5.n_2.a_2 factory) {
        return this;
    }

    // Persists the timestamp of the last reported ANR into the cache directory.
    @Override
    public final void accept(Object obj) {
        io.sentry.cache.a_2 cache = (io.sentry.android.core.cache.a_2) this.owner;
        v3_2 options = (SentryAndroidOptions) this.payload;
        AnrV2Integration.b_2 anrHint = (AnrV2Integration.b_2) obj;
        // Calling getClass on the cache throws NullPointerException if the owner is null, before
        // any logging or file work.
        cache.getClass();
        Long timestamp = anrHint.c();
        e0_2 logger = options.getLogger();
        r3_2 debugLevel = r3_2.DEBUG;
        logger.d(debugLevel, "Writing last reported ANR marker with timestamp %d", timestamp);
        v3_2 cacheOptions = cache.a;
        String cacheDirPath = cacheOptions.getCacheDirPath();
        // With no cache directory configured the marker is skipped and nothing is thrown.
        if (cacheDirPath == null) {
            cacheOptions.getLogger().d(debugLevel, "Cache dir path is null, the ANR marker will not be written");
            return;
        }
        File file = new File(cacheDirPath, "last_anr_report");
        // FileOutputStream replaces any earlier file contents, so only the latest timestamp is
        // kept. Any Throwable from opening, writing or closing is logged at ERROR and swallowed,
        // so callers never see the failure.
        try (OutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(String.valueOf(timestamp).getBytes(io.sentry.cache.a_2.e));
            outputStream.flush();
        } catch (Throwable error) {
            cacheOptions.getLogger().b(r3_2.ERROR, "Error writing the ANR marker to the disk", error);
        }
    }

    @Override
    public final Object apply(Object obj) {
        na.o_2 eventStore = (na.o_2) this.owner;
        ga.s_2 context = (ga.s_2) this.payload;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        eventStore.getClass();
        Long contextId = na.o_2.C(database, context);
        // Returns FALSE without querying when C finds no id for the context. Otherwise a LIMIT 1
        // query checks for an event row with that context id, and the value M builds from the
        // cursor is cast to Boolean.
        return contextId == null ? Boolean.FALSE : (Boolean) na.o_2.M(eventStore.z().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), new p3.w_2(10));
    }

    // Forwards the event selected by kind to the given listener.
    @Override
    public final void invoke(Object obj) {
        // Kinds 0 to 5 expect a PlayerEventListener; every other kind expects an sa.b_2.
        switch (this.kind) {
            case 0:
                ((PlayerEventListener) obj).K();
                break;
            case 1:
                ((PlayerEventListener) obj).O();
                break;
            case 2:
                ((PlayerEventListener) obj).P();
                break;
            case 3:
                ((PlayerEventListener) obj).e0();
                break;
            case 4:
                ((PlayerEventListener) obj).Z();
                break;
            case 5:
                // Case 5 is the only branch that uses owner and payload, passing them as the event
                // info and its data.
                PlayerEventListener.EventInfo eventInfo = (PlayerEventListener.EventInfo) this.owner;
                d4.k_2 eventData = (d4.k_2) this.payload;
                ((PlayerEventListener) obj).q0(eventInfo, eventData);
                break;
            // Kinds 6, 7, 8 and any value without its own case all call z(). Only 9 calls V().
            case 6:
            case 7:
            case 8:
            default:
                ((sa.b_2) obj).z();
                break;
            case 9:
                ((sa.b_2) obj).V();
                break;
        }
    }

    // Fills a still mutable baggage from the options and scope, then freezes it.
    @Override
    public final void b(c2_2 propagationContext) {
        v3_2 options = (v3_2) this.owner;
        k0_2 scope = (k0_2) this.payload;
        io.sentry.d_2 baggage = propagationContext.e;
        if (baggage == null) {
            baggage = new io.sentry.d_2(options.getLogger());
            propagationContext.e = baggage;
        }
        // The c flag is cleared below, so only the first call fills the baggage and later calls
        // leave it as is.
        if (baggage.c) {
            c2_2 scopeContext = scope.s();
            b0_2 user = scope.F();
            io.sentry.protocol.r_2 replayId = scope.r();
            baggage.d("sentry-trace_id", scopeContext.a.toString());
            baggage.d("sentry-public_key", new io.sentry.o_2(options.getDsn()).b);
            baggage.d("sentry-release", options.getRelease());
            baggage.d("sentry-environment", options.getEnvironment());
            // The replay id is added only when it differs from the r_2.b constant.
            if (!io.sentry.protocol.r_2.b.equals(replayId)) {
                baggage.d("sentry-replay_id", replayId.toString());
            }
            baggage.d("sentry-user_segment", user != null ? io.sentry.d_2.c(user) : null);
            // These three keys are passed null explicitly rather than left out.
            baggage.d("sentry-transaction", null);
            baggage.d("sentry-sample_rate", null);
            baggage.d("sentry-sampled", null);
            baggage.c = false;
        }
    }

    public final l4.n_2[] buildExtractors() {
        // The result always holds one extractor. If c.b accepts the format, a k_2 wraps what c.c
        // returns for it. Otherwise a d_2.b_2 is built from the format alone.
        return new l4.n_2[]{((androidx.media3.exoplayer.source.d_2) this.owner).c.b((i3.m_2) this.payload) ? new i5.k_2(((androidx.media3.exoplayer.source.d_2) this.owner).c.c((i3.m_2) this.payload), (i3.m_2) this.payload) : new androidx.media3.exoplayer.source.d_2.b_2((i3.m_2) this.payload)};
    }

    @Override // l4.r_2
    public final l4.n_2[] createExtractors(Uri uri, Map map) {
        // The uri and headers are not used.
        return buildExtractors();
    }

    // Reads the next value as an int, falling back to double and then to long.
    @Override // io.sentry.x0_2.b_2
    public final Object readNumber() throws IOException {
        x0_2 deserializer = (x0_2) this.owner;
        y0_2 reader = (y0_2) this.payload;
        deserializer.getClass();
        try {
            // Trying int first means a value that reads as int comes back as Integer, not Double
            // or Long.
            return Integer.valueOf(reader.nextInt());
        } catch (Exception intError) {
            try {
                return Double.valueOf(reader.nextDouble());
            } catch (Exception doubleError) {
            }
        }
        // Reached only after both earlier reads threw. Exceptions from nextLong are not caught and
        // reach the caller.
        return Long.valueOf(reader.nextLong());
    }

    @Override
    public final Object g(Task task) {
        z_2 requests = (z_2) this.owner;
        String key = (String) this.payload;
        // Locks on the owner so this removal does not interleave with other code that synchronizes
        // on the same object. The task is returned as is.
        synchronized (requests) {
            requests.b.remove(key);
        }
        return task;
    }
}
