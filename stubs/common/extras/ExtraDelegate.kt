// Stand-in for the helper library's intent-extra delegate (common.extras.ExtraDelegate), which no
// registry serves: a property delegated to it reads the activity's intent extra named after the
// property, through the getter it was given.
package common.extras

import android.app.Activity
import android.content.Intent
import kotlin.reflect.KProperty

class ExtraDelegate<T>(private val getter: (Intent, String) -> T, putter: (Intent, String, T) -> Unit) {
    operator fun getValue(thisRef: Activity, property: KProperty<*>): T = getter(thisRef.intent, property.name)
}
