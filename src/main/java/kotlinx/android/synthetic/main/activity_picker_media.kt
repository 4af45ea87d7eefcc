// The views of layout activity_picker_media by id, as the Kotlin Android Extensions plugin would generate them.
package kotlinx.android.synthetic.main.activity_picker_media

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.obreto.factory.two.R

val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)
val Activity.statusRoot: View get() = findViewById(R.id.statusRoot)
val Activity.recycler_picker_media: RecyclerView get() = findViewById(R.id.recycler_picker_media)
val Activity.emptyView: QMUIEmptyView get() = findViewById(R.id.emptyView)
