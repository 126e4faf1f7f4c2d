/*
 * Shows a small popup menu near a touch point and, when its save item is tapped, downloads the
 * photo at the given URL and inserts it into the media store. One shared instance holds the
 * current activity, which callers set with attachActivity before showMenu and clear with
 * detachActivity. The popup, animator and permission requester also live on that instance. A tap
 * passes a time throttle, dismisses the popup and requests storage permissions. An RxJava chain
 * then feeds the permission result to SaveImageFunction, registers the subscription with the
 * activity's disposables, and reports the result or error on the main thread.
 */
package com.zalvodex.guorentong.myapplication.util

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.util.LogUtils
import app.util.MediaStoreUtils
import app.util.StringUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import permission.PermissionRequester
import java.io.File
import kotlin.LazyThreadSafetyMode

class PictureMenuWindow  {
    /**
     * Created on the first showMenu and reused afterwards; its listener reads menuPopupWindow on
     * each frame, so it scales whichever popup the field holds at that moment.
     */
    private  var animator: ValueAnimator? = null
    private var permissionRequester: PermissionRequester?=null
    private var activity: Activity? = null
    /**
     * Replaced on every showMenu call; the click listener reaches it through the window reference
     * to dismiss the popup currently assigned.
     */
    private  lateinit var menuPopupWindow: PopupWindow
    companion object {
        /**
         * LazyThreadSafetyMode.NONE does no locking, so the first access must not race between
         * threads.
         */
        val instance by lazy(LazyThreadSafetyMode.NONE){
            PictureMenuWindow()
        }
    }
    fun detachActivity() {
        this.activity=null
        this.permissionRequester=null
    }

    /**
     * Switching to a different activity drops the requester built for the previous one; attaching
     * the same activity again keeps it.
     */
    fun attachActivity(context: Activity) {
        if (this.activity !== context) {
            this.permissionRequester=null
        }
        this.activity=context
    }

    /**
     * x and y are the touch point in the coordinates showAtLocation expects. An activity must be
     * attached first, because both the inflater and the save chain read it.
     */
    fun showMenu(v: View, x:Int, y:Int, photoUrl : String){
        val layoutInflater = LayoutInflater.from(activity)
        val contentView: View = layoutInflater.inflate(R.layout.picture_menu, null)
        val tvSave:TextView=contentView.findViewById<View>(R.id.tvSave) as TextView
        tvSave.setOnClickListener (ThrottledClickListener(tvSave,800,this, photoUrl))

        // Focusable popup, so together with isOutsideTouchable a touch outside it dismisses it.
        menuPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menuPopupWindow.isOutsideTouchable = true
        if (menuPopupWindow.isShowing){
            menuPopupWindow.dismiss()
        } else {
            if (animator==null){
                // Scales the menu content from 10% to full size over 200 ms.
                animator= ValueAnimator.ofFloat(0.1f, 1.0f).apply {
                    addUpdateListener {
                        val value=it.animatedValue as Float
                        menuPopupWindow.contentView.apply {
                            scaleX=value
                            scaleY=value
                        }
                    }
                    duration=200
                }
            }
            animator?.start()

            LogUtils.e("showMenuWindow","x:$x,y:$y}")
            // 先测量内容大小，使菜单显示在点击位置的左上方
            contentView.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST))
            LogUtils.e("showMenuWindow","width:${contentView.measuredWidth},height:${contentView.measuredHeight}")
            // Subtracting the measured size puts the popup's bottom-right corner at the touch
            // point; a 300x120 menu touched at (500, 800) gets its top-left corner at (200, 680).
            menuPopupWindow.showAtLocation(v, Gravity.TOP or Gravity.START,
                x-contentView.measuredWidth, y-contentView.measuredHeight)
        }

    }
    private class ThrottledClickListener(private var targetView: View, private var throttleMs: Long,private var  window:PictureMenuWindow, private var photoUrl : String):View.OnClickListener{
        override fun onClick(v: View?) {
            // The last accepted click time is stored on targetView. With throttleMs 800, a click
            // 500 ms after the last accepted one is dropped, while one at 900 ms goes through. A
            // Checkable view is never throttled.
            val curTimeStamp = System.currentTimeMillis()

            // 防止重复点击
            if (curTimeStamp - (targetView).getLastClickTime() > throttleMs || targetView is Checkable) {
                (targetView).setLastClickTime(curTimeStamp)

                val textView=targetView as TextView
                // Nothing happens if no activity is attached.
                window.activity?.let {
                    if (window.menuPopupWindow.isShowing){
                        window.menuPopupWindow.dismiss()
                    }

                    // This is created at the first save after an activity is attached, bound to
                    // that activity, and kept for later saves from it.
                    if (window.permissionRequester==null){
                        // The cast requires the attached activity to be a FragmentActivity.
                        window.permissionRequester=PermissionRequester(window.activity as FragmentActivity)
                    }
                    // The request emits a Boolean that SaveImageFunction treats as the grant
                    // result. doOnSubscribe hands the Disposable to the activity, and observeOn
                    // moves both callbacks to the main thread so they can show toasts.
                    window.permissionRequester?.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ?.subscribeOn(Schedulers.io())?.flatMap(SaveImageFunction(window,photoUrl))?.doOnSubscribe(AddDisposableConsumer(window))
                            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(SaveResultConsumer(window), SaveErrorConsumer(window))
                }

            }
        }

    }
    private  class SaveImageFunction(private var window:PictureMenuWindow, private var photoUrl : String):Function<Boolean, ObservableSource<out Uri>>{
        @SuppressLint("CheckResult")
        override fun apply(t: Boolean): ObservableSource<out Uri> {
                if (t){
                    LogUtils.e("showMenuWindow", "subscribeOn:ThreadName:${Thread.currentThread().name}")
                    //同步下载图片
                    val copyFile: File =ImageLoader.getInstance().syncDownImage(window.activity, photoUrl)
                    return Observable
                            .just(MediaStoreUtils.insertImage(copyFile,window.activity!!,"${System.currentTimeMillis()}","guorenteach"))

                }else{
                    // Throwing here turns a denied request into onError with a GrtException, which
                    // SaveErrorConsumer reports as a permission failure.
                    throw GrtException(-100, "无权限")
                }
        }

    }

   private class AddDisposableConsumer(private var window:PictureMenuWindow):Consumer<Disposable>  {
        @SuppressLint("CheckResult")
        override fun accept(t: Disposable) {
            val activity=window.activity
            // Only a CommonBaseActivity has a disposables container; under any other activity the
            // subscription is not tracked.
            if (activity is CommonBaseActivity){
                (activity as CommonBaseActivity).disposables.add(t)
            }
        }

    }
    private class SaveResultConsumer(private var window:PictureMenuWindow):Consumer<Uri?>{
        @SuppressLint("CheckResult")
        override fun accept(t: Uri?) {
            LogUtils.e("showMenuWindow","subscribe:ThreadName:${Thread.currentThread().name}")
            if (t != null) {
                val fullUrl= MediaStoreUtils.getPathFromUri(t!!, window.activity!!)
                // Keeps the part of the path from the Pictures subfolder onward, for the toast.
                val savePath=fullUrl.substring(fullUrl.indexOf("Pictures/guorenteach"))
                LogUtils.e("showMenuWindow", "保存成功，$savePath")
                StringUtils.showToast(window.activity, "保存成功，$savePath")

            }else{
                // A null Uri from the insert is only logged; no toast is shown.
                LogUtils.e("showMenuWindow", "保存失败")

            }
        }

    }
    private class SaveErrorConsumer(private var window:PictureMenuWindow):Consumer<Throwable>{
        @SuppressLint("CheckResult")

            override fun accept(t: Throwable) {
                // A GrtException is what SaveImageFunction throws on a denied request, so it is
                // shown as a prompt to grant permission; every other error gets the generic
                // failure message.
                if (t is GrtException) {
                    LogUtils.e("showMenuWindow", "error，${t.message}")
                    StringUtils.showToast(window.activity, "保存失败，请授权")

                } else {
                    LogUtils.e("showMenuWindow", "error，${t.message}")
                    StringUtils.showToast(window.activity, "保存失败")
                }
            }

    }

}
