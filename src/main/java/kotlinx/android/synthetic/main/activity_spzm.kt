// The views of layout activity_spzm by id, as the Kotlin Android Extensions plugin would generate them.
package kotlinx.android.synthetic.main.activity_spzm

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.obreto.factory.two.R

/**
 * As in the other synthetic files, each access runs findViewById, and a missing id throws because
 * the types are non-null. This layout's bar is topBar, not the topbar id used by activity_pic.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.container: FrameLayout get() = findViewById(R.id.container)
val Activity.tv_fblnum: TextView get() = findViewById(R.id.tv_fblnum)
val Activity.tv_zlnum: TextView get() = findViewById(R.id.tv_zlnum)
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)
/**
 * These have the same names as in activity_pic but live in a separate package, so importing both
 * in one file clashes unless one is aliased.
 */
val Activity.qib_gs: View get() = findViewById(R.id.qib_gs)
val Activity.qibys1: View get() = findViewById(R.id.qibys1)
val Activity.qib_fbl: View get() = findViewById(R.id.qib_fbl)
val Activity.qibfblys: View get() = findViewById(R.id.qibfblys)
val Activity.qib_zl: View get() = findViewById(R.id.qib_zl)
val Activity.qibzllys: View get() = findViewById(R.id.qibzllys)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.convertButton: View get() = findViewById(R.id.convertButton)
