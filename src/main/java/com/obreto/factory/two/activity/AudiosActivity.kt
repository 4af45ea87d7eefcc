/*
 * Converts the audio file handed over in the "MediaModel" intent extra into a format chosen from a
 * popup list, and plays or pauses the source file. The popup writes the chosen extension into
 * outputFormat, and the play button reads it at click time. It joins that extension to the fixed
 * outputName, builds an ffmpeg command from it and runs the command in a GlobalScope coroutine.
 * The callback from buildCallback moves loading, messages and opening the result onto the UI
 * thread. One MediaPlayer field serves every toggle; it is reset in onPause while playing and
 * released in onDestroy.
 */
package com.obreto.factory.two.activity

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils
import com.obreto.factory.two.App
import com.obreto.factory.two.R
import com.obreto.factory.two.ViewIds
import com.obreto.factory.two.base.BaseActivity
import com.obreto.factory.two.util.FileNameGenerator
import com.obreto.factory.two.util.FileOpener
import com.obreto.factory.two.util.MessageHelper
import com.obreto.factory.two.entity.MediaModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundResource
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class AudiosActivity : BaseActivity() {
    private var popup: QMUIPopup? = null
    private lateinit var model: MediaModel
    private var inputPath: String = ""
    /**
     * Evaluated once per activity instance, so every conversion here shares one base name and only
     * the extension differs; converting to FLAC and then AAC yields two files with the same stem.
     */
    private var outputName: String = App.getContext().getCachePath() + "/" + FileNameGenerator.generateName()
    /**
     * Used as-is when the popup is never opened, so the default output ends in ".MP3".
     */
    private var outputFormat: String = "MP3"
    private val mediaPlayer = MediaPlayer()

    override fun getLayoutId(): Int {
        return R.layout.activity_audio
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { view -> finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("音频转码")
        initStatusBar()
        initAdBanner(findViewById<FrameLayout>(ViewIds.container))

        val intent = intent
        // The activity cannot start without a MediaModel parcelable under this key; if it is
        // missing, the !! throws.
        model = intent.getParcelableExtra<MediaModel>("MediaModel")!!
        inputPath = model.path.toString()
        val name: String = model.name.toString()


        // Swaps the two backgrounds so this button looks selected; the qibys1 handler below swaps
        // them back.
        findViewById<ImageView>(ViewIds.qibGs).setOnClickListener { view ->
            findViewById<QMUIAlphaTextView>(ViewIds.qibys1).backgroundResource = R.mipmap.jx_u
            findViewById<ImageView>(ViewIds.qibGs).backgroundResource = R.mipmap.jx_s
            // The selected entry is the output file extension, WAVE and MPEG-4 as ffmpeg names them.
            val list: MutableList<String> = java.util.ArrayList()
            list.add("MP3")
            list.add("WAVE")
            list.add("MPEG")
            list.add("MPEG-4")
            list.add("WMA")
            list.add("AMR")
            list.add("APE")
            list.add("FLAC")
            list.add("AAC")
            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, list);
            val listener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    popup?.dismiss()
                    // Only two labels are remapped: "MPEG-4" becomes "m4a", while "FLAC" stays
                    // "FLAC" and gives an upper-case ".FLAC" extension. The TextView shows the
                    // label, not the extension.
                    outputFormat = when (list[position]) { "WAVE" -> "wav"; "MPEG-4" -> "m4a"; else -> list[position] }
                    findViewById<TextView>(ViewIds.tvName).setText(list[position])
                }
            }
            // Kept in the field so the item listener can dismiss it; the list is 150 by 300 dp.
            popup = QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 150), QMUIDisplayHelper.dp2px(activity, 300), adapter, listener)
                .animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss(NoOpDismissListener)
                .show(view)
        }

        findViewById<QMUIAlphaTextView>(ViewIds.qibys1).setOnClickListener { view ->
            findViewById<QMUIAlphaTextView>(ViewIds.qibys1).backgroundResource = R.mipmap.jx_s
            findViewById<ImageView>(ViewIds.qibGs).backgroundResource = R.mipmap.jx_u
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.playButton).setOnClickListener {
            // Transcoding runs off the main thread
            GlobalScope.launch {
                // Reads outputFormat when the button is pressed, so picking "WAVE" first writes
                // outputName + ".wav".
                val cmdStr: String = FFmpegUtils.transformAudio(inputPath, outputName + "." + outputFormat);
                FFmpegCommand.runCmd(cmdStr, buildCallback("音频转码完成", outputName + "." + outputFormat));
            }
        }
        findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            //播放/停止音乐
            togglePlayback()
        }
    }

    /**
     * The msg argument is not read. Each callback that touches views posts that work with
     * runOnUiThread, and logging runs on the calling thread.
     */
    private fun buildCallback(msg: String, outputPath: String): CommonCallBack {
        return object : CommonCallBack {
            override fun onStart() {
                Log.d("FFmpegCmd", "onStart")
                runOnUiThread(Runnable {
                    showLoading("转码中")
                })
            }

            override fun onProgress(progress: Int, time: Long) {
                // Progress is only logged; the loading view shows no percentage.
                Log.d("FFmpegCmd", "" + progress.toString())
            }

            override fun onCancel() {
                runOnUiThread(Runnable {
                    hideLoading()
                    MessageHelper.showMessage("用户取消")
                })
                Log.d("FFmpegCmd", "Cancel")
            }

            override fun onComplete() {
                Log.d("FFmpegCmd", "onComplete")
                runOnUiThread(Runnable {
                    hideLoading()
                    MessageHelper.showMessage("转码成功")
                    // outputPath is the same string given to transformAudio, so this opens the
                    // file just written.
                    FileOpener.openFile(activity, outputPath)
                })
            }

            override fun onError(what: Int, msg: String?) {
                if (null != msg) {
                    Log.d("FFmpegCmd", msg)
                }
                runOnUiThread(Runnable {
                    hideLoading()
                    // Every error shows this one message, whatever the value of what.
                    MessageHelper.showMessage("该音频不支持此格式转码")
                })

            }
        }
    }

    /**
     * It plays the source file from model.path, not the converted output. Pausing keeps the
     * position, but the next press goes through reset, so play, pause, play restarts from zero.
     */
    fun togglePlayback() {
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            } else {
                mediaPlayer.reset()
                mediaPlayer.setDataSource(model.path)
                mediaPlayer.setLooping(false)
                // prepare is synchronous, so loading the file happens on the thread that handled
                // the click.
                mediaPlayer.prepare()
                mediaPlayer.start()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "播放失败！", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Only a playing player is reset here; a paused one keeps its source until the next toggle
        // resets it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause()
            mediaPlayer.reset()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // After release the player cannot be used again, so nothing may call togglePlayback once
        // this runs.
        mediaPlayer.release()
        super.onDestroy()
    }
}
