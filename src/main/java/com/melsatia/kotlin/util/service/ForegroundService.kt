/*
 * Keeps the app running as a foreground service with one ongoing notification. The first
 * onStartCommand sets _is_remove and builds the notification, using a notification channel on
 * Android O and later or the compat builder on older versions. Both paths post it through
 * startForeground under the same id. Later starts skip that step, every start returns
 * START_STICKY, and onDestroy removes the notification.
 */
package com.melsatia.kotlin.util.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.melsatia.org.dh.R

/**
 * 前台服务
 */
class ForegroundService : Service() {
    private val NOTIFICATION_DOWNLOAD_PROGRESS_ID = 0x001
    /**
     * Set once per service instance, so repeated start requests do not rebuild or repost the
     * notification.
     */
    private var _is_remove: Boolean = false

    //要说明的是onStartCommand() 有一个返回值，
    // 所以我们也有必要了解一下它的可选值，常用的有三个 可选值:
    //START_STICKY = 1 如果系统在onStartCommand() 返回后终止服务，
    // 则会重建服务并调用onStartCommand() ，但不会重新传递最后一个intent
    //START_NOT_STICKY = 2 如果系统在onStartCommand() 返回后终止服务，
    // 则不会重建服务（除非有待传递的 intent）
    //START_STICKY_COMPATIBILITY = 0
    //START_REDELIVER_INTENT = 3 如果系统在onStartCommand() 返回后终止服务，
    // 则服务会被重建，同时递送最后一个 intent

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!_is_remove) {
            _is_remove = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                _create_26_notification()
            } else {
                _create_notification()
            }
        }

        // START_STICKY asks the system to recreate the service after killing it; the new instance
        // begins with the flag false and posts the notification again.
        return Service.START_STICKY
    }

    /**
     * 创建通知
     */
    @Suppress("DEPRECATION")
    fun _create_notification() {
        val manager:NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var builder: NotificationCompat.Builder = NotificationCompat.Builder(this)
        builder.setSmallIcon(R.mipmap.h_icon)
        builder.setLargeIcon(BitmapFactory.decodeResource(
            this.resources,
            R.mipmap.h_icon
        ))
        builder.setAutoCancel(true)
        builder.setOngoing(true)
        builder.setShowWhen(true)
        builder.setContentTitle("学前教育管理平台软件运行中")
        builder.setContentText("正在为您接收最新的工作消息")
        val notification =  builder.build()
        //开始
        startForeground(NOTIFICATION_DOWNLOAD_PROGRESS_ID, notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun _create_26_notification() {
        val manager:NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This channel id must match the one given to Notification.Builder below, since on Android
        // O and later a notification must name a registered channel.
        val notification_channel = NotificationChannel("_hz_app","学前教育管理平台软件", NotificationManager.IMPORTANCE_HIGH)
        //注册通道
        manager.createNotificationChannel(notification_channel)

        val notification = Notification.Builder(this,"_hz_app")
            .setContentTitle("学前教育管理平台软件运行中")
            .setContentText("正在为您接收最新的工作消息")
            .setSmallIcon(R.mipmap.h_icon).setOngoing(true)
            .setAutoCancel(true)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources,R.mipmap.h_icon))
            .build()
        //开始
        startForeground(NOTIFICATION_DOWNLOAD_PROGRESS_ID, notification)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true)// 取消前台进程
        super.onDestroy()
    }
}
