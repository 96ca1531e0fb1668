/*
 * Holds the car session's shared mutable state (visibility and resumed flags, car context, Flutter
 * API, messenger, listeners and renderer) in private fields of one process-wide object. All
 * outside access goes through the single StateAccess instance in state, whose properties read and
 * write those fields directly, so every caller sees the same values.
 */
package app.dortatec

import android.util.Log
import androidx.car.app.CarContext
import app.dortatec.CarNavigationBridge.NavigationListener
import app.dortatec.CarNavigationBridge.RoutingListener
import com.lorrotec.myrouteapp.car.MRASurfaceRenderer
import io.flutter.plugin.common.BinaryMessenger

object CarSessionState {
    private var visible = false
    private var resumed = false
    private var carContext: CarContext? = null
    private var flutterApi: FlutterMapApi? = null
    /**
     * Reading this through state before it is assigned throws
     * UninitializedPropertyAccessException, since it is lateinit and the getter does not check it.
     */
    lateinit var messenger: BinaryMessenger
    private var navigationListener: NavigationListener? = null
    private var routingListener: RoutingListener? = null
    private var renderer: MRASurfaceRenderer? = null


    val state = StateAccess()

    /**
     * Holds no data of its own; any instance reads and writes the enclosing object's fields, so a
     * second instance would behave the same as state.
     */
    class StateAccess {

        var isVisible: Boolean
            get() = visible
            set(value) { visible = value }

        var isResumed: Boolean
            get() = resumed
            set(value) { resumed = value }

        var carContext: CarContext?
            get() = CarSessionState.carContext
            set(value) { CarSessionState.carContext = value }

        var flutterApi: FlutterMapApi?
            get() = CarSessionState.flutterApi
            set(value) { CarSessionState.flutterApi = value }

        var messenger: BinaryMessenger
            get() = CarSessionState.messenger
            set(value) { CarSessionState.messenger = value }

        var navigationListener: NavigationListener?
            get() = CarSessionState.navigationListener
            set(value) { CarSessionState.navigationListener = value }

        var routingListener: RoutingListener?
            get() = CarSessionState.routingListener
            set(value) { CarSessionState.routingListener = value }

        var renderer: MRASurfaceRenderer?
            get() = CarSessionState.renderer
            set(value) { CarSessionState.renderer = value }

        // Always writes to Logcat under tag "MRA"; forwards to the Flutter API only when one is set,
        // ignoring its completion callback.
        fun log(msg: String) {
            Log.d("MRA", msg)
            flutterApi?.debug(msg) {}
        }
    }
}
