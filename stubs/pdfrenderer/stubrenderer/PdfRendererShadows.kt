// Stand-in for the platform's PDF renderer (android.graphics.pdf.PdfRenderer and its Page), whose
// native part (pdfium) does not exist under Robolectric on this host. Registered for every run in
// src/test/resources/robolectric.properties. It reads the page count and each page's size from the
// PDF itself (iText's PdfReader) and renders each page as a plain white sheet.
package stubrenderer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.itextpdf.text.pdf.PdfReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.FileInputStream

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject lateinit var real: PdfRenderer
    /** Width and height of each page in points; a file that is no PDF throws, as the platform's does. */
    lateinit var sizes: List<IntArray>

    /** Takes the file, as the platform's does: the descriptor is closed once read. */
    @Implementation fun __constructor__(input: ParcelFileDescriptor) {
        val reader = FileInputStream(input.fileDescriptor).use { PdfReader(it) }
        sizes = (1..reader.numberOfPages).map { reader.getPageSizeWithRotation(it).run { intArrayOf(width.toInt(), height.toInt()) } }
        reader.close()
    }
    @Implementation fun getPageCount() = sizes.size
    @Implementation fun openPage(index: Int): PdfRenderer.Page =
        ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java, from(PdfRenderer::class.java, real), from(Int::class.javaPrimitiveType, index))
    @Implementation fun close() {}
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    private var size = IntArray(2)
    @Implementation fun __constructor__(renderer: PdfRenderer, index: Int) { size = Shadow.extract<ShadowPdfRenderer>(renderer).sizes[index] }
    @Implementation fun getWidth() = size[0]
    @Implementation fun getHeight() = size[1]
    @Implementation fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) = Canvas(destination).drawColor(Color.WHITE)
    @Implementation fun close() {}
}
