// Stand-in for Anko's AnkoInternals (Anko is not served): starts an activity with the pairs as extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, ?> p : params) {
            Object v = p.getSecond();
            if (v == null) intent.putExtra(p.getFirst(), (Serializable) null);
            else if (v instanceof Integer) intent.putExtra(p.getFirst(), (int) (Integer) v);
            else if (v instanceof String) intent.putExtra(p.getFirst(), (String) v);
            else if (v instanceof Parcelable) intent.putExtra(p.getFirst(), (Parcelable) v);
            else if (v instanceof Serializable) intent.putExtra(p.getFirst(), (Serializable) v);
            else throw new IllegalArgumentException("extra " + p.getFirst() + " has an unsupported type");
        }
        // Unlike Anko, which starts the intent unchanged, this stub adds FLAG_ACTIVITY_NEW_TASK
        // when the context is not an activity.
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
