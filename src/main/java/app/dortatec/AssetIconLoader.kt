/*
 * Turns assets bundled with the Flutter app into Android Bitmaps and IconCompat icons for the car
 * screen. The public entry points resolve the asset name against the Flutter assets directory and
 * then branch on the name. Names ending in "svg" are read as UTF-8 text, parsed with AndroidSVG,
 * optionally recoloured and drawn onto a bitmap. Every other name is decoded by BitmapFactory. All
 * helpers are stateless companion functions, so each call reads the asset again.
 */
package app.dortatec

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import androidx.car.app.CarContext
import androidx.core.graphics.drawable.IconCompat
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import io.flutter.embedding.engine.loader.ApplicationInfoLoader

class AssetIconLoader {
    companion object {


        private fun getFlutterAssetsDir(context: CarContext): String {
            // The directory comes from the Flutter embedding's application info, so asset names
            // given relative to the Flutter project resolve inside the APK's assets.
            return ApplicationInfoLoader.load(context).flutterAssetsDir
        }

        private fun loadBitmapAsset(context: CarContext, asset: String): Bitmap {
            // use closes the stream once decoding finishes, even if decoding throws.
            return context.assets.open(asset).use { BitmapFactory.decodeStream(it) }
        }

        private fun loadSvgBitmap(context: CarContext, asset: String, colorTint: String?): Bitmap {
            val content = readAssetText(context, asset)
            return renderSvgToBitmap(content, colorTint)
        }

        private fun renderSvgToBitmap(
            svgString: String,
            colorTint: String?
        ): Bitmap {
            val svg = SVG.getFromString(svgString)

            // Optional CSS rule that fills every path with the tint color
            val config = RenderOptions.create()
            // With a tint such as "#FF0000" the rule becomes "path { fill: #FF0000; }". Shapes
            // that are not path elements keep their own fills, and a null tint leaves all colours
            // unchanged.
            if (colorTint != null) {
                config.css("path { fill: $colorTint; }")
            }

            // Rendering records drawing commands into a Picture, and PictureDrawable takes its
            // intrinsic size from that Picture, which drawableToBitmap then uses as the bitmap
            // size.
            val picture = svg.renderToPicture(config)
            return drawableToBitmap(PictureDrawable(picture))
        }

        private fun drawableToBitmap(drawable: Drawable): Bitmap {
            if (drawable is BitmapDrawable && drawable.bitmap != null) {
                return drawable.bitmap
            }

            // Bitmap.createBitmap rejects a zero or negative size, so a drawable without a
            // positive intrinsic width and height falls back to a 1x1 bitmap.
            return if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            } else {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }.also { bitmap ->
                val canvas = Canvas(bitmap)
                // A drawable's bounds start out empty, so without this call nothing would be drawn
                // and the bitmap would stay transparent.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        }


        private fun loadPngIcon(context: CarContext, asset: String): IconCompat {
            val bitmap = loadBitmapAsset(context, asset)
            return IconCompat.createWithBitmap(bitmap)
        }

        private fun loadSvgIcon(context: CarContext, asset: String): IconCompat? {
            return svgStringToIcon(context, readAssetText(context, asset))
        }



        private fun readAssetText(context: CarContext, asset: String): String {
            // use closes both the reader and the stream, and the return inside the inline lambda
            // exits readAssetText directly.
            context.assets.open(asset).use { stream ->
                return stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            }
        }

        fun loadFlutterBitmap(
            carContext: CarContext,
            asset: String,
            colorTint: String?
        ): Bitmap {
            val assetsFolder = getFlutterAssetsDir(carContext)
            // For example, assets dir "flutter_assets" and asset "icons/pin.svg" give
            // "flutter_assets/icons/pin.svg".
            val path = assetsFolder + "/" + asset


            // Only the exact lowercase ending is tested, so "map.SVG" is sent to BitmapFactory.
            return if (asset.endsWith("svg")) {
                loadSvgBitmap(carContext, path, colorTint)
            } else {
                loadBitmapAsset(carContext, path)
            }
        }


        fun loadFlutterIcon(carContext: CarContext, asset: String): IconCompat? {
            val assetsFolder = getFlutterAssetsDir(carContext)
            val path = assetsFolder + "/" + asset


            // Uses the same ending rule as loadFlutterBitmap, but SVG icons are never tinted
            // because svgStringToIcon passes a null tint.
            return if (asset.endsWith("svg")) {
                loadSvgIcon(carContext, path)
            } else {
                loadPngIcon(carContext, path)
            }
        }


        fun svgStringToIcon(
            carContext: CarContext,
            svgString: String
        ): IconCompat? {
        // The SVG is rendered at its own picture size with no tint, and the bitmap is wrapped into
        // the icon without scaling.
        val bmp = renderSvgToBitmap(
                svgString,
            null
            )

            return (IconCompat.createWithBitmap(
                bmp
            ))


        }
    }
}
