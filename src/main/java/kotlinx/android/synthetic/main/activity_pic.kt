// The views of layout activity_pic by id, as the Kotlin Android Extensions plugin would generate them.
package kotlinx.android.synthetic.main.activity_pic

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.obreto.factory.two.R

/**
 * Each getter calls findViewById on every access, with no caching. It throws if the current layout
 * lacks the id, since the declared type is non-null.
 */
val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)
val Activity.statusRoot: View get() = findViewById(R.id.statusRoot)
val Activity.ivImg: ImageView get() = findViewById(R.id.ivImg)
/**
 * qib_gs, qibys1 and tv_name share their names with activity_spzm's properties; the import decides
 * which layout's id is used.
 */
val Activity.qib_gs: View get() = findViewById(R.id.qib_gs)
val Activity.qibys1: View get() = findViewById(R.id.qibys1)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.btnTransform: View get() = findViewById(R.id.btnTransform)
val Activity.qibys: View get() = findViewById(R.id.qibys)
val Activity.qibgjys: View get() = findViewById(R.id.qibgjys)
