/*
 * Shows a picked image and lets the user choose JPG or PNG output and a simple or Luban
 * compression mode, then re-encodes the image. initView reads the MediaModel extra into oldpath
 * and wires click handlers that set format and simpleCompress. btnTransform reads both fields to
 * choose compressDirect or compressWithLuban. Both methods write outputPath through ImageUtils,
 * and the Luban path then compresses that new file, posting its loading and message updates
 * through runOnUiThread. The companion launch puts in the extras that initView reads.
 */
package com.obreto.factory.two.activity

import android.content.Context
import android.widget.ArrayAdapter
import com.bumptech.glide.Glide
import com.obreto.factory.two.App
import com.obreto.factory.two.R
import com.obreto.factory.two.base.BaseActivity
import com.obreto.factory.two.entity.MediaModel
import com.obreto.factory.two.util.FileNameGenerator
import com.obreto.factory.two.util.ImageUtils
import com.obreto.factory.two.util.MessageHelper
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import kotlinx.android.synthetic.main.activity_pic.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class PicActivity : BaseActivity() {

    /**
     * Path of the image to convert; if the MediaModel extra or its path is null, toString() turns
     * this into the text "null".
     */
    private var oldpath: String = ""
    /**
     * Set by whichever compress method runs last; it stays empty until one of them runs.
     */
    private var outputPath: String = ""
    // 0: JPG, 1: PNG
    private var format: Int = 0
    /**
     * Kept so the item click lambda can dismiss the popup it belongs to; each click on qib_gs
     * builds and shows a new popup.
     */
    private var formatPopup: QMUIPopup? = null
    // true: re-encode directly at quality 80, false: compress with Luban
    private var simpleCompress = true

    override fun getLayoutId() = R.layout.activity_pic

    override fun initView() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("图片转码")
        val mediaModel = intent.getParcelableExtra<MediaModel>("MediaModel")
        oldpath = mediaModel?.path.toString()
        mediaModel?.name.toString()
        Glide.with(activity)
            .load(oldpath)
            .into(ivImg)
        initStatusBar()
        setupStatusBarPadding(statusRoot)
        // Opening the format list also swaps the two tab backgrounds, marking qib_gs as selected
        // and qibys1 as not.
        qib_gs.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_u
            qib_gs.backgroundResource = R.mipmap.jx_s

            val arrayOf = arrayListOf("JPG", "PNG")
            val adapter = ArrayAdapter(activity, R.layout.simple_list_item, arrayOf)
            formatPopup = QMUIPopups.listPopup(
                activity,
                QMUIDisplayHelper.dp2px(activity, 150),
                QMUIDisplayHelper.dp2px(activity, 300),
                adapter,
                { _, _, position, _ ->
                    formatPopup?.dismiss()
                    // position indexes arrayOf, so 0 means JPG and 1 means PNG, matching the
                    // values the format field expects.
                    format = position
                    tv_name.text = arrayOf[position].toString()
                }
            ).animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(activity, 5))
                .skinManager(QMUISkinManager.defaultInstance(activity))
                .onDismiss(NoOpDismissListener)
                .show(it)
        }
        qibys1.setOnClickListener {
            qibys1.backgroundResource = R.mipmap.jx_s
            qib_gs.backgroundResource = R.mipmap.jx_u
        }
        // simpleCompress starts as true, so the direct path runs unless qibgjys has been tapped.
        btnTransform.setOnClickListener {
            if (simpleCompress) {
                compressDirect()
            } else {
                compressWithLuban()
            }
        }
        qibys.setOnClickListener {
            qibys.backgroundResource = R.mipmap.jx_s
            qibgjys.backgroundResource = R.mipmap.jx_u
            simpleCompress = true
        }
        qibgjys.setOnClickListener {
            qibys.backgroundResource = R.mipmap.jx_u
            qibgjys.backgroundResource = R.mipmap.jx_s
            simpleCompress = false
        }
    }

    /**
     * First re-encodes oldpath to the chosen format using ImageUtils' default settings, then gives
     * that new file to Luban. A format outside 0 and 1 leaves outputPath at its previous value, so
     * Luban loads the older file or the empty string.
     */
    private fun compressWithLuban() {
        when (format) {
            0 -> {
                outputPath = ImageUtils.saveBitmapJPG(activity, ImageUtils.getBitmapFromLocal(oldpath))
            }
            1 -> {
                outputPath = ImageUtils.saveBitmapPNG(activity, ImageUtils.getBitmapFromLocal(oldpath))
            }
        }
        // Luban compresses the re-encoded file, not oldpath. onSuccess passes on the file Luban
        // reports.
        Luban.with(this)
            .load(outputPath)
            .ignoreBy(50)
            .setTargetDir(App.getContext().getCompressDir())
            .filter(com.obreto.factory.two.activity.NonGifFilter)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    runOnUiThread {
                        showLoading("压缩中")
                    }

                }

                // Passes the compressed file's path to FileNameGenerator before switching to the
                // UI thread; if file is null, null is passed.
                override fun onSuccess(file: File?) {
                    FileNameGenerator.handlePath(file?.path)
                    runOnUiThread {
                        hideLoading()
                        MessageHelper.showMessage("压缩成功")
                    }
                }

                // Hides the loading view shown in onStart so it does not stay up after a failure.
                override fun onError(e: Throwable) {
                    runOnUiThread {
                        hideLoading()
                        MessageHelper.showMessage("压缩失败")
                    }
                }
            }).launch()
    }

    /**
     * Re-encodes at quality 80 on the calling thread, with no loading view, and shows success once
     * the save call returns.
     */
    private fun compressDirect() {
        when (format) {
            0 -> {
                outputPath = ImageUtils.saveBitmapJPG(activity, ImageUtils.getBitmapFromLocal(oldpath), 80)
            }
            1 -> {
                outputPath = ImageUtils.saveBitmapPNG(activity, ImageUtils.getBitmapFromLocal(oldpath), 80)
            }
        }
        MessageHelper.showMessage("压缩成功")
    }

    companion object {

        fun launch(context: Context?, flag: Int, mediaModel: MediaModel) {
            // The extra keys must match what initView reads. A null context starts nothing.
            context?.startActivity<PicActivity>(
                "FLAG" to flag,
                "MediaModel" to mediaModel
            )
        }
    }

}
