/*
 * Draws a HERE SDK map on the car host's surface and places two round speed badges on it as image
 * overlays. The car library drives it through SurfaceCallback: onSurfaceAvailable builds the
 * MapSurface and tells the Flutter side the map is entering the foreground, onSurfaceDestroyed
 * tears it down, and area changes move the badges and report safe-area insets. Lifecycle events
 * pause and resume the map surface. Badge values are kept in primaryValue and secondaryValue
 * across surface changes, so a new surface can redraw them. Each badge is drawn on a Canvas bitmap
 * and encoded to PNG before it becomes a MapImage.
 */
package com.lorrotec.myrouteapp.car

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.car.app.CarContext
import androidx.car.app.ScreenManager
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.dortatec.CarSessionState
import app.dortatec.SafeAreaChangedMessage
import app.dortatec.ViewType
import app.dortatec.WillEnterForegroundMessage
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.Point2D
import com.here.sdk.mapview.ImageFormat
import com.here.sdk.mapview.MapImage
import com.here.sdk.mapview.MapImageOverlay
import com.here.sdk.mapview.MapSurface
import com.here.sdk.mapview.MapSurfaceHost
import java.io.ByteArrayOutputStream

class MRASurfaceRenderer(
    private val carContext: CarContext,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver, SurfaceCallback {

    private var surfaceContainer: SurfaceContainer? = null
    private var mapSurface: MapSurface? = null
    /**
     * Null until the host first reports it; primaryOverlayPosition then falls back to the top of
     * the viewport.
     */
    private var visibleArea: Rect? = null
    private var stableArea: Rect? = null
    private var primaryOverlay: MapImageOverlay? = null
    /**
     * Last value asked for the red badge, kept even while no overlay exists; null is drawn as
     * "--".
     */
    private var primaryValue: Long? = null
    private var secondaryOverlay: MapImageOverlay? = null
    private var secondaryValue: Long? = null


    init {
        // Registering here is what lets onResume and onPause reach the MapSurface.
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        val state = CarSessionState.state

        state.log("onResume Session")
        // Safe call because before the first surface, or after one is destroyed, there is no map
        // to resume.
        mapSurface?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        val state = CarSessionState.state

        state.log("onPause Session")
        mapSurface?.onPause()
    }

    override fun onStart(owner: LifecycleOwner) {
        val state = CarSessionState.state

        state.log("onStart Session")
    }

    override fun onStop(owner: LifecycleOwner) {
        val state = CarSessionState.state

        state.log("onStop Session")
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        val state = CarSessionState.state

        state.log("onSurfaceAvailable")

        // Dispose of the previous surface before creating a new one
        mapSurface?.destroy()
        this.surfaceContainer = surfaceContainer

        mapSurface = MapSurface()
        val surfaceHost = MapSurfaceHost(1, state.messenger, mapSurface!!)
        // The container's size becomes the map viewport, which primaryOverlayPosition later reads
        // for its x coordinate.
        mapSurface!!.setSurface(
            state.carContext,
            surfaceContainer.surface,
            surfaceContainer.width,
            surfaceContainer.height
        )

        // Carries the host's current dark-mode flag with the main view type.
        val foregroundMessage = WillEnterForegroundMessage(ViewType.MAIN, carContext.isDarkMode)
        state.flutterApi?.onMapWillEnterForeground(foregroundMessage) {}


        val screenManager = carContext.getCarService(ScreenManager::class.java)
        val screen = screenManager.top
        // Badges are rebuilt from the stored values only when the navigating screen is on top;
        // otherwise the values wait for a later setPrimaryValue or setSecondaryValue.
        if (screen is MRANavigatingScreen) {
            updatePrimaryOverlay(primaryValue)
            updateSecondaryOverlay(secondaryValue)
        }
    }


    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        val state = CarSessionState.state

        state.log("onSurfaceDestroyed")
        // The overlays belonged to the destroyed surface, so only their references are dropped.
        // primaryValue and secondaryValue are kept so onSurfaceAvailable can redraw them on the next surface.
        if (mapSurface != null) {
            mapSurface!!.destroy()
            mapSurface = null
            this.surfaceContainer = null
            primaryOverlay = null
            secondaryOverlay = null
        }
        // Flutter is told even when no surface existed to destroy.
        state.flutterApi?.onMapSurfaceDestroyed {

        }
    }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
        val state = CarSessionState.state

        state.log("visible area changed ${visibleArea}")
        // The visible area has changed; reposition the overlays.
        this.visibleArea = visibleArea

        // With a safe-call assignment the right side is only evaluated when the overlay exists, so
        // the mapSurface!! inside primaryOverlayPosition does not run without a surface.
        primaryOverlay?.viewCoordinates = primaryOverlayPosition()
        secondaryOverlay?.viewCoordinates = secondaryOverlayPosition()
    }

    override fun onStableAreaChanged(stableArea: Rect) {
        val state = CarSessionState.state

        state.log("stable area changed ${stableArea}")
        this.stableArea = stableArea

        primaryOverlay?.viewCoordinates = primaryOverlayPosition()
        secondaryOverlay?.viewCoordinates = secondaryOverlayPosition()

        val topInsets = stableArea.top.toDouble()
        // This needs surfaceContainer to be set by onSurfaceAvailable first. Each inset is the gap from a
        // stable-area edge to the container edge. For example, if the width is 800 and stableArea.right
        // is 760, the right inset is 40.
        val rightInsets = (surfaceContainer!!.width - stableArea.right).toDouble()
        val bottomInsets = (surfaceContainer!!.height - stableArea.bottom).toDouble()
        val leftInsets = stableArea.left.toDouble()

        // The id 1L matches the one given to MapSurfaceHost; insets go in top, right, bottom, left
        // order.
        val insetsMessage = SafeAreaChangedMessage(
            1L,
            topInsets,
            rightInsets,
            bottomInsets,
            leftInsets,
        )
        state.flutterApi?.onSafeAreaInsetsChanged(insetsMessage) {

        }
    }


    /**
     * Returns 1 / density, so dividing a dp size by it gives pixels: at density 2.0, 75 / 0.5 =
     * 150 px.
     */
    private fun getDpScale(): Float {
        return 1 / carContext.resources.displayMetrics.density
    }

    private fun createBlueBadge(speed: Long?): Bitmap {
        val speedStr = speed?.toString() ?: "--"
        val circleSize = (75 / getDpScale()).toInt()
        // Two-character strings such as "60" or "--" get 32 dp; one or three digits, like "120",
        // get 27 dp.
        val textSize = (if (speedStr.length == 2) 32 else 27) / getDpScale()

        val radius = (circleSize / 2).toFloat()

        val bluePaint = Paint().apply {
            color = Color.parseColor("#FF0B4B7D") // синий
        }

        val textPaint = Paint().apply {
            color = Color.WHITE
            this.textAlign = Paint.Align.CENTER
            this.textSize = textSize
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
        }

        val bounds = Rect()
        // Measuring a fixed "88" rather than speedStr keeps the baseline the same for every value.
        textPaint.getTextBounds("88", 0, 2, bounds)

        val bitmap = Bitmap.createBitmap(circleSize, circleSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawCircle(radius, radius, radius, bluePaint)
        // The baseline sits half a glyph height below the centre, using integer division; with
        // radius 75 and bounds height 46, textY is 98.
        val textY = radius + bounds.height() / 2
        canvas.drawText(speedStr, radius, textY, textPaint)

        return bitmap
    }

    fun setSecondaryValue(speed: Long?) {
        // Without a surface the call is dropped and secondaryValue is left as it was.
        if (mapSurface == null) {
            return
        }
        if (secondaryOverlay == null) {
            updateSecondaryOverlay(speed)
        } else {
            secondaryValue = speed
            val speedImage = toMapImage(createBlueBadge(speed))
            secondaryOverlay!!.image = speedImage
        }
    }

    private fun updateSecondaryOverlay(speed: Long?) {
        this.secondaryValue = speed

        mapSurface ?: return

        val speedImage = toMapImage(createBlueBadge(speed))
        val point = secondaryOverlayPosition()

        val overlay = MapImageOverlay(point, speedImage).apply {
            // One below the primary badge's 999, so the two overlays have a fixed order where they
            // overlap.
            this.drawOrder = 998
            // Anchor (1.0, 0.0) makes the given point the badge's top-right corner, so it extends
            // left and down from the padded right edge.
            anchor = Anchor2D(1.0, 0.0)
        }

        mapSurface!!.mapScene.addMapImageOverlay(overlay)
        secondaryOverlay = overlay
    }
    private fun secondaryOverlayPosition(): Point2D {
        val base = primaryOverlayPosition()

        val circleSize = 75 / getDpScale()

        // At density 2.0 the circle is 150 px, so the secondary point is 135 px below the primary
        // one and the badges overlap by 15 px.
        return Point2D(
            base.x,
            base.y + circleSize * 0.9  // ниже
        )
    }

    fun setPrimaryValue(speed: Long?) {
        if (mapSurface == null) {
            return
        }
        if (primaryOverlay == null) {
            updatePrimaryOverlay(speed)
        } else {
            primaryValue = speed
            val speedImage = toMapImage(createRedBadge(speed))
            primaryOverlay!!.image = speedImage
        }
    }





    /**
     * The value is saved before the surface check so onSurfaceAvailable can draw it once a surface
     * exists.
     */
    private fun updatePrimaryOverlay(speed: Long?) {
        this.primaryValue = speed
        mapSurface ?: return
        val speedImage = toMapImage(createRedBadge(speed))

        val point = primaryOverlayPosition()

        val overlay = MapImageOverlay(point, speedImage).apply {
            this.drawOrder = 999
            anchor = Anchor2D(1.0, 0.0)
        }

        mapSurface!!.mapScene.addMapImageOverlay(overlay)
        primaryOverlay = overlay
    }

    private fun primaryOverlayPosition(): Point2D {
        val paddingPx = (10 / getDpScale()).toDouble()
        // Example at density 2.0 with an 800 px viewport: padding is 20 px, so x is 780; with
        // visibleArea.top 50, y is 70, and with no visible area y is 20.
        return if (visibleArea == null) {
            Point2D(
                mapSurface!!.viewportSize.width - paddingPx,
                paddingPx
            )
        } else {
            Point2D(
                mapSurface!!.viewportSize.width - paddingPx,
                visibleArea!!.top + paddingPx
            )
        }
    }


    private fun toMapImage(bitmap: Bitmap): MapImage {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument has no effect; the bitmap's pixel size is
        // passed through as the image size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return MapImage(stream.toByteArray(), ImageFormat.PNG, bitmap.width, bitmap.height)
    }

    fun createRedBadge(speed: Long?): Bitmap {
        val speedStr = speed?.toString() ?: "--"
        val circleSize = (75 / getDpScale()).toInt()
        val textSize = (if (speedStr.length == 2) 32 else 27) / getDpScale()
        // At density 2.0 this is 15 px, the width of the red ring left around the white inner
        // circle.
        val strokeWidth = (7.5 / getDpScale()).toInt()

        val radius = (circleSize / 2).toFloat()

        val redPaint = Paint().apply { color = Color.RED }
        val whitePaint = Paint().apply { color = Color.WHITE }
        val textPaint = Paint().apply {
            color = Color.BLACK
            this.textAlign = Paint.Align.CENTER
            this.textSize = textSize
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
        }

        // Рассчитываем размер текста
        val bounds = Rect()
        textPaint.getTextBounds("88", 0, 2, bounds) // примерный размер для 2 цифр

        // Создаём bitmap
        val bitmap = Bitmap.createBitmap(circleSize, circleSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Рисуем внешний круг (красный)
        canvas.drawCircle(radius, radius, radius, redPaint)

        // Рисуем внутренний круг (белый)
        canvas.drawCircle(radius, radius, radius - strokeWidth, whitePaint)

        // Центрируем текст
        val textY = radius + bounds.height() / 2
        canvas.drawText(speedStr, radius, textY, textPaint)

        return bitmap
    }

    /**
     * Stored values are kept; the next setPrimaryValue or setSecondaryValue finds a null overlay
     * and builds a new one.
     */
    fun clearOverlays() {
        if (mapSurface == null) return
        if (primaryOverlay != null) {
            mapSurface!!.mapScene.removeMapImageOverlay(primaryOverlay!!)
            primaryOverlay = null
        }
        if (secondaryOverlay != null) {
            mapSurface!!.mapScene.removeMapImageOverlay(secondaryOverlay!!)
            secondaryOverlay = null
        }
    }


}
