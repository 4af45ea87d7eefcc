/*
 * Shows a four-column grid of local images, videos or audio files and returns the chosen
 * MediaModel list to the caller. Callers go through launch2 or launchSingle, which pass type, min
 * and max as extras and register a result callback. initView reads those extras, builds
 * MediaAdapter with the maximum, and asks for storage permissions before loading. The media type
 * decides which FileOpener loader fills the adapter, and updateEmptyView then shows or hides the
 * empty view. The top bar's confirm button checks the selection against the minimum and returns it
 * under "pickerMedia", the key launch2's callback reads.
 */
package com.obreto.factory.two.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.obreto.factory.two.R
import com.obreto.factory.two.adapter.MediaAdapter
import com.obreto.factory.two.base.BaseActivity
import com.obreto.factory.two.entity.MediaModel
import com.obreto.factory.two.util.FileOpener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import kotlinx.android.synthetic.main.activity_picker_media.*
import java.util.ArrayList

class PickerMediaActivity : BaseActivity() {
    /**
     * Holds both the loaded list and the user's selection; it is created in initView, so any use
     * before that throws.
     */
    private lateinit var adapter: MediaAdapter
    /**
     * Stays 1 if the max extra is missing; it is the only limit handed to MediaAdapter.
     */
    private var maxCount = 1
    /**
     * Checked only in confirmSelection, not by the adapter.
     */
    private var minCount = 1
    /**
     * Set in initView from mediaType and reused in tips and empty-view text.
     */
    private lateinit var title: String
    // 1: image, 2: video, otherwise audio
    private var mediaType = 1

    override fun getLayoutId() = R.layout.activity_picker_media

    override fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener {
            confirmSelection()
        }
        initStatusBar()
        setupStatusBarPadding(statusRoot)
        // A missing type extra keeps the default of 1, so the screen shows images.
        mediaType = intent.getIntExtra("type", mediaType)
        title = when (mediaType) {
            1 -> {
                "图片"
            }
            2 -> {
                "视频"
            }
            else -> {
                "音频"
            }
        }
        topbar.setTitle(title)
        maxCount = intent.getIntExtra("max", maxCount)
        minCount = intent.getIntExtra("min", minCount)
        // Starts empty; one of the loaders fills it once permission is granted.
        adapter = MediaAdapter(arrayListOf(), maxCount)
        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Media loads only when every requested permission is granted; a partial grant is treated
        // like a denial and shows the rationale view.
        XXPermissions.with(this)
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>?, allGranted: Boolean) {
                    if (allGranted) {
                        when (mediaType) {
                            1 -> {
                                loadImages()
                            }
                            2 -> {
                                loadVideos()
                            }
                            else -> {
                                loadAudios()
                            }
                        }
                    } else {
                        showPermissionRationale()
                    }
                }

                override fun onDenied(permissions: List<String?>?, allGranted: Boolean) {
                    showPermissionRationale()
                }
            })
    }

    /**
     * Checks for an empty selection before the minimum, so an empty pick gets the plain prompt.
     * For example, with min 3 and 2 images selected, the tip reads 最少3张图片.
     */
    private fun confirmSelection() {
        if (adapter.getSelectedMedia().isEmpty()) {
            showTopBarTip(topbar, "请选择$title")
            return
        }
        if (adapter.getSelectedMedia().size < minCount) {
            val unit = if (mediaType == 1) "张" else "个"
            showTopBarTip(topbar, "最少${minCount}${unit}$title")
            return
        }
        val intent = Intent()
        // This key must match the one launch2 reads back with getParcelableArrayListExtra.
        intent.putExtra("pickerMedia", adapter.getSelectedMedia())
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The button opens the system permission screen through XXPermissions; this method does not
     * reload media itself.
     */
    private fun showPermissionRationale() {
        emptyView.show(
            false,
            "未授予访问存储权限，无法访问本地$title！",
            "",
            "去授权"
        ) {
            XXPermissions.startPermissionActivity(
                this@PickerMediaActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Each loader replaces the adapter's list with what FileOpener delivers, then refreshes the
     * empty view.
     */
    private fun loadImages() {
        FileOpener.loadImages(this, object : FileOpener.MediaLoadCallback {
            override fun onLoaded(mData: ArrayList<MediaModel>) {
                adapter.setList(mData)
                updateEmptyView()
            }
        })
    }

    private fun loadVideos() {
        FileOpener.loadVideos(this, object : FileOpener.MediaLoadCallback {
            override fun onLoaded(mData: ArrayList<MediaModel>) {
                adapter.setList(mData)
                updateEmptyView()
            }
        })
    }

    private fun loadAudios() {
        FileOpener.loadAudios(this, object : FileOpener.MediaLoadCallback {
            override fun onLoaded(mData: ArrayList<MediaModel>) {
                adapter.setList(mData)
                updateEmptyView()
            }
        })
    }

    /**
     * Runs after each load and replaces the loading message that loadData shows.
     */
    private fun updateEmptyView() {
        if (adapter.itemCount > 0) {
            emptyView.hide()
        } else {
            emptyView.show(false, "暂无$title", null, null, null)
        }
    }

    /**
     * Shows a loading view and loads media only if storage permission is already granted; without
     * a grant it does nothing here.
     */
    override fun loadData() {
        super.loadData()
        if (XXPermissions.isGranted(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            emptyView.show(true, "正在加载...", null, null, null)
            when (mediaType) {
                1 -> loadImages()
                2 -> loadVideos()
                else -> loadAudios()
            }
        }
    }

    /**
     * Called only with a non-empty list after RESULT_OK; a cancel or an empty result calls
     * nothing.
     */
    interface PickCallback {
        fun onPicked(list: ArrayList<MediaModel>)
    }

    companion object {

        /**
         * A null activity returns before anything is registered or started. minPick and maxPick
         * reach the picker as its min and max extras.
         */
        fun launch2(activity: ComponentActivity?, pickType: Int, minPick: Int, maxPick: Int, call: PickCallback?) {
            if (activity == null) return
            // Registered through the registry, so launch2 may be called from a click at any time.
            val launcher = activity.activityResultRegistry.register("pickerMedia", ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                    val list: ArrayList<MediaModel>? =
                        it.data?.getParcelableArrayListExtra("pickerMedia")
                    if (list != null && list.isNotEmpty()) {
                        call?.onPicked(list)
                    }
                }
            }
            val intent = Intent(activity, PickerMediaActivity::class.java)
            intent.putExtra("type", pickType)
            intent.putExtra("max", maxPick)
            intent.putExtra("min", minPick)
            launcher.launch(intent)
        }

        @JvmStatic
        fun launchSingle(activity: ComponentActivity?, pickType: Int, call: PickCallback?) {
            // Sets both min and max to 1, so at least one item is required and the adapter gets a
            // limit of one.
            launch2(activity, pickType, 1, 1, call)
        }
    }
}
