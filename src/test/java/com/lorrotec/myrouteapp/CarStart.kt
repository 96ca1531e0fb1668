package com.lorrotec.myrouteapp

import app.dortatec.CarSessionState
import app.dortatec.DistanceUnit
import app.dortatec.RoundedMeasurement
import app.dortatec.RouteOption
import app.dortatec.RoutingMessage
import app.dortatec.Waypoint
import com.lorrotec.myrouteapp.car.CarRun
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README start: runs the app on Robolectric without a device, the phone side first, then the
 * car service bound on the Car App Library's test host, and prints what each shows. A short example
 * plays the Dart program on the Flutter stand-in's other end. Not a test (surefire's default names
 * leave it out); run it with -Dtest=CarStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CarStart {
    @Test
    fun start() {
        CarRun.reset()
        val phone = CarRun.startPhone()
        val s = CarSessionState.state
        println("phone: ${phone.get().javaClass.simpleName} shows the Flutter UI; engine cached as mra_global; " +
            "Flutter API registered: ${s.logger != null}; app visible: ${s.isVisible}")
        // The example Dart side: it answers the translations and, once the car shows, sends one route.
        val dart = CarRun.dart!!
        dart.answer("getTranslations", germanStrings)
        val car = CarRun.startCar()
        println("car: ${car.service.javaClass.simpleName} bound; ${car.session.session.javaClass.simpleName} created; " +
            "the Dart side heard: ${dart.names()}")
        dart.call("prepareViews")
        println("car screen ${car.screens.top.javaClass.simpleName} shows: " + car.shows())
        val here = Waypoint(52.52, 13.40, true, null)
        val route = RouteOption(1, 585000, RoundedMeasurement(585.0, DistanceUnit.KILOMETERS), 19800, 300, null, "A9", null)
        dart.call("routing", RoutingMessage("Munich", here, Waypoint(48.14, 11.58, false, "Munich"), listOf(route)))
        println("after the Dart side's routing message, car screen ${car.screens.top.javaClass.simpleName} shows: " + car.shows())
    }

    private val germanStrings = mapOf("last_route" to "Letzte Route", "start" to "Los", "expect_delay" to "Stau:")
}
