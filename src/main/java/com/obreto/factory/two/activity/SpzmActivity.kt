/*
 * Lets the user convert a chosen video with ffmpeg to another container, frame size and frame rate
 * while previewing it. initView reads the MediaModel extra, probes the file, builds the option
 * lists and starts playback. Three popup pickers write outputFormat, selectedResolution and
 * rateText, which the convert button reads when it builds the ffmpeg argument array. The command
 * runs in a coroutine and reports through the callback from createCallback, which moves UI work to
 * the main thread and opens the output on success or deletes it on cancel. start2 opens the
 * screen.
 */
package com.obreto.factory.two.activity

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.obreto.factory.two.App
import com.obreto.factory.two.R
import com.obreto.factory.two.base.BaseActivity
import com.obreto.factory.two.entity.MediaModel
import com.obreto.factory.two.util.FileNameGenerator
import com.obreto.factory.two.util.FileOpener
import com.obreto.factory.two.util.MessageHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_spzm.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity

/**
 * Nearly all logic lives in initView and its listeners, which share state only through the fields
 * below.
 */
class SpzmActivity : BaseActivity() {
    /**
     * One field holds whichever of the three pickers was opened last, so an item click dismisses
     * that popup.
     */
    private var popup: QMUIPopup? = null
    private var filePath = ""
    /**
     * Base output path with no extension. It is built once when the activity is created, so every
     * conversion on one screen writes to the same name plus the chosen extension.
     */
    private var outputDir: String = App.getContext().getSaveDir() + "/" + FileNameGenerator.generateName()
    private var outputFormat = "mp4"
    /**
     * Source frame size as "WxH", kept as the default choice shown in the size label.
     */
    private var resolutionText = ""
    /**
     * Passed as ffmpeg's -s value and starts equal to the source size, so converting without
     * picking keeps the size.
     */
    private var selectedResolution = ""
    private var blank = ""
    /**
     * Passed as ffmpeg's -r value, holding the source rate until a rate option is picked.
     */
    private var rateText = ""
    /**
     * Frame rate choices filled by the loop in initView.
     */
    private val scaleOptions: ArrayList<String> = ArrayList()
    /**
     * Holds the source, half and double frame sizes.
     */
    private val resolutionOptions: ArrayList<String> = ArrayList()
    /**
     * Milliseconds to rewind to when playback ends.
     */
    private var seekPosition = 100

    override fun getLayoutId(): Int {
        return R.layout.activity_spzm
    }

    /**
     * Builds a listener for one ffmpeg run; outputPath is the file that success opens and cancel
     * deletes. Callbacks come from ffmpeg's thread, so each UI step is posted with runOnUiThread.
     */
    private fun createCallback(taskName: String, outputPath: String) =
        object : CommonCallBack {
            override fun onStart() {
                runOnUiThread {
                    showLoading("转码中")
                }
            }

            override fun onComplete() {
                runOnUiThread {
                    hideLoading()
                    MessageHelper.showMessage("转码成功")
                    FileOpener.openFile(activity, outputPath)
                }
            }

            override fun onProgress(progress: Int, pts: Long) {
            }

            override fun onCancel() {
                runOnUiThread {
                    hideLoading()
                    MessageHelper.showMessage("用户取消")
                    FileNameGenerator.deleteFile(outputPath)
                }
            }

            override fun onError(code: Int, msg: String?) {
                // Logging runs on the callback thread before hiding the loading view on the main
                // thread.
                msg?.let { Log.d("FFmpegCmd", it) }
                runOnUiThread {
                    hideLoading()
                    MessageHelper.showMessage("该视频格式不支持转码")
                }

            }
        }

    override fun initView() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("视频转码")
        initStatusBar()
        initAdBanner(container)
        // A missing extra makes path.toString() yield the text "null", which then goes to every
        // probe and the player.
        val mediaModel: MediaModel? = intent.getParcelableExtra("MediaModel")
        this.filePath = mediaModel?.path.toString()
        // Three metadata queries on the source file; the first two are joined as width and height
        // into the size label below.
        val midiaInfo11 = FFmpegCommand.getMediaInfo(this.filePath, 1) // 宽
        val midiaInfo22 =
            FFmpegCommand.getMediaInfo(this.filePath, 2) // 高
        val midiaInfo33 =
            FFmpegCommand.getMediaInfo(this.filePath, 4) // 帧率
        val fileName: String = mediaModel?.name.toString()

        this.resolutionText = "${midiaInfo11}x${midiaInfo22}"
        this.selectedResolution = this.resolutionText
        tv_fblnum.text = this.resolutionText
        this.rateText = this.blank
        // A null rate becomes the text "null", and the loop below then adds no options.
        this.rateText = midiaInfo33.toString()

        // Frame rate options in steps of 4 below the source rate, down to the first value not above 5
        var value = 1
        // Options are the source rate minus 5, 9, 13 and so on, and the first value not above 5 is
        // still added before the loop stops. A 30 fps source gives 25, 21, 17, 13, 9, 5, and an 8
        // fps source gives only 3. A null rate, or one of 5 or less, adds nothing.
        while (value != 0) {
            value += 4
            val nextInt = midiaInfo33?.minus(value)

            if (nextInt != null) {
                if (nextInt > 5) {
                    scaleOptions.add(nextInt.toString())
                    continue
                }
                if (nextInt > 0) scaleOptions.add(nextInt.toString())
            }
            value = 0
        }
        // The first entry is always the source size. Both sides must be known to add the scaled
        // ones, using integer division: 1920x1080 gives 960x540 and 3840x2160, and 1281x721 halves
        // to 640x360.
        resolutionOptions.add("${midiaInfo11}x${midiaInfo22}")
        if (midiaInfo22 != null && midiaInfo11 != null) {
            resolutionOptions.add("${midiaInfo11.div(2)}x${midiaInfo22.div(2)}")
            resolutionOptions.add("${midiaInfo11.times((2))}x${midiaInfo22.times((2))}")
        }

        // The label shows the source rate, which rateText keeps until the user picks an option.
        tv_zlnum.text = rateText
        video_view.setVideoPath(filePath)
        // Rewinding on completion leaves the first frame showing, ready to replay on tap.
        video_view.setOnCompletionListener {
            seekPosition = 100
            video_view.seekTo(seekPosition)
        }
        // Tapping the video toggles playback.
        video_view.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
            } else {
                video_view.start()
            }
        }
        // The view has not started yet at this point, so this begins the preview at once.
        if (video_view.isPlaying) {
            video_view.pause()
        } else {
            video_view.start()
        }

        // Opens the container picker and swaps the two button backgrounds. Choosing an entry sets
        // the extension appended to outputDir.
        qib_gs.setOnClickListener { v: View? ->
            qibys1.backgroundResource = R.mipmap.jx_u
            qib_gs.backgroundResource = R.mipmap.jx_s
            val arrayList: ArrayList<String> = ArrayList()
            arrayList.add("mp4")
            arrayList.add("AVI")
            arrayList.add("3GP")
            arrayList.add("mov")
            arrayList.add("rmvb")
            arrayList.add("rm")
            arrayList.add("FLV")
            val mArrayAdapter =
                ArrayAdapter(activity, R.layout.simple_list_item, arrayList)
            val onItemClickListener: AdapterView.OnItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    popup?.dismiss()
                    // The chosen text is used exactly as listed, case included, so "AVI" gives a
                    // file ending in ".AVI".
                    outputFormat = arrayList[position]
                    tv_name.text = arrayList[position]
                }
            // The list popup is 150 dp wide and 300 dp tall, converted to pixels for this screen.
            val builder =
                QMUIPopups.listPopup(
                    activity,
                    QMUIDisplayHelper.dp2px(activity, 150),
                    QMUIDisplayHelper.dp2px(activity, 300),
                    mArrayAdapter,
                    onItemClickListener
                )
            popup =
                builder
                    .animStyle(3)
                    .preferredDirection(1)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                    .skinManager(QMUISkinManager.defaultInstance(activity)).onDismiss(PopupWindow.OnDismissListener {})
                    .show(v)

        }

        // Size picker built on the resolutionOptions list.
        qib_fbl.setOnClickListener { v: View? ->
            qibfblys.backgroundResource = R.mipmap.jx_u
            qib_fbl.backgroundResource = R.mipmap.jx_s
            val mArrayAdapter =
                ArrayAdapter(activity, R.layout.simple_list_item, resolutionOptions)
            val onItemClickListener: AdapterView.OnItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    popup?.dismiss()
                    // This string is passed unchanged as the -s argument.
                    selectedResolution = resolutionOptions[position]
                    tv_fblnum.text = resolutionOptions[position]
                }
            val builder =
                QMUIPopups.listPopup(
                    activity,
                    QMUIDisplayHelper.dp2px(activity, 150),
                    QMUIDisplayHelper.dp2px(activity, 300),
                    mArrayAdapter,
                    onItemClickListener
                )
            popup =
                builder
                    .animStyle(3)
                    .preferredDirection(1)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                    .skinManager(QMUISkinManager.defaultInstance(activity)).onDismiss(PopupWindow.OnDismissListener {})
                    .show(v)
        }

        // Rate picker over scaleOptions. If the source rate was 5 or less the list is empty, and
        // the popup is only 100 dp tall.
        qib_zl.setOnClickListener { v: View? ->
            qibzllys.backgroundResource = R.mipmap.jx_u
            qib_zl.backgroundResource = R.mipmap.jx_s
            val mArrayAdapter =
                ArrayAdapter(
                    activity,
                    R.layout.simple_list_item,
                    scaleOptions
                )
            val onItemClickListener: AdapterView.OnItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    popup?.dismiss()
                    // The picked option replaces the source rate given to -r.
                    rateText = scaleOptions[position]
                    tv_zlnum.text = scaleOptions[position]
                }
            val builder =
                QMUIPopups.listPopup(
                    activity,
                    QMUIDisplayHelper.dp2px(activity, 150),
                    QMUIDisplayHelper.dp2px(activity, 100),
                    mArrayAdapter,
                    onItemClickListener
                )
            popup =
                builder
                    .animStyle(3)
                    .preferredDirection(1)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                    .skinManager(QMUISkinManager.defaultInstance(activity)).onDismiss(PopupWindow.OnDismissListener {
                    })
                    .show(v)

        }

        // Reads the three picked values when tapped, not when the screen was set up.
        convertButton.setOnClickListener {
            {
                // The command is started from a coroutine off the main thread, and progress
                // reaches the screen only through the callback.
                GlobalScope.launch {
                    // Each value is passed as its own argument so paths may contain spaces
                    val command = arrayOf(
                        "ffmpeg",
                        "-i", filePath,
                        "-r", rateText,
                        "-b", "200k",
                        "-s", selectedResolution,
                        // ffmpeg knows no rmvb extension, so that RealMedia container is named
                        *(if (outputFormat == "rmvb") arrayOf("-f", "rm") else emptyArray()),
                        "$outputDir.$outputFormat"
                    )
                    // The same path goes to the callback so success opens the exact file that was
                    // written and cancel removes it.
                    FFmpegCommand.runCmd(
                        command,
                        createCallback("视频转码", "$outputDir.$outputFormat")
                    )
                }

            }.invoke()
        }

        // This button and the two below restore their own background and clear the matching picker
        // button's highlight.
        qibys1.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_s
            qib_gs.backgroundResource = R.mipmap.jx_u
        }
        qibfblys.setOnClickListener {
            qibfblys.backgroundResource = R.mipmap.jx_s
            qib_fbl.backgroundResource = R.mipmap.jx_u
        }
        qibzllys.setOnClickListener {
            qibzllys.backgroundResource = R.mipmap.jx_s
            qib_zl.backgroundResource = R.mipmap.jx_u
        }
    }

    /**
     * Named companion so callers can write SpzmActivity.start2 with a context, flag and media
     * item.
     */
    companion object Launcher {
        /**
         * Extra keys must match those read in initView, which reads only "MediaModel". A null context
         * does nothing.
         */
        fun start2(context: Context?, FLAG: Int, mediaModel: MediaModel?) {
            context?.startActivity<SpzmActivity>("FLAG" to FLAG, "MediaModel" to mediaModel)
        }
    }
}
