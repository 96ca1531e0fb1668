package com.lorrotec.myrouteapp

import android.content.Intent
import androidx.car.app.CarContext
import android.net.Uri
import app.dortatec.CarSessionState
import com.lorrotec.myrouteapp.car.CarRun
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README start: runs the app on Robolectric without a device, the phone side first, then the
 * car service bound on the Car App Library's test host, and prints what each shows. The Dart
 * program is played by a short example on the Flutter stand-in's other end.
 * Not a test (surefire's default names leave it out); run it with -Dtest=CarStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CarStart {
    @Test
    fun start() {
        CarRun.reset()
        val phone = CarRun.startPhone()
        val s = CarSessionState.state
        println("phone: ${phone.get().javaClass.simpleName} started; engine cached as mra_global, " +
            "Flutter API registered: ${s.logger != null}, app visible: ${s.isVisible}")
        val dart = CarRun.dart!!
        // The example Dart side: answers the translations with German, and routing settings.
        dart.answer("getTranslations", mapOf("last_route" to "Letzte Route", "exit" to "Beenden"))
        val car = CarRun.startCar(Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:0,0?q=Berlin")))
        println("car: ${car.session.session.javaClass.simpleName} created; service running: ${s.isResumed}; " +
            "toasts: ${car.app.toastsShown}")
        println("car screen ${car.screens.top.javaClass.simpleName} shows: " + car.shows())
        println("dart side was called: ${dart.names()}")
        dart.call("prepareViews")
        println("after prepareViews, car screen shows: " + car.shows())
    }
}
