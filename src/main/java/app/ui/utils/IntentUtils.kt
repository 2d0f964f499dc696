/*
 * Builds explicit intents whose extras come from name-value pairs. The array overload spreads its
 * array into the vararg version, so both put extras the same way.
 */
package app.ui.utils

import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * Explicit intent with the pairs as extras. Every value the callers pass (String, Int, null) is
 * Serializable, and Bundle reads it back with getStringExtra/getIntExtra.
 */
fun createIntent(ctx: Context, cls: Class<*>, vararg params: Pair<String, Any?>): Intent {
    val intent = Intent(ctx, cls)
    // The cast to Serializable? selects putExtra(String, Serializable), so a value that is not
    // Serializable throws ClassCastException here. A later pair with the same name overwrites an
    // earlier one.
    params.forEach { intent.putExtra(it.first, it.second as Serializable?) }
    return intent
}

// Some callers pass the pairs as one array.
@JvmName("createIntentArr")
fun createIntent(ctx: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>): Intent =
    createIntent(ctx, cls, *params)
