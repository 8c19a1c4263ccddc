// The start: runs the app on Robolectric, standing in for an Android device, against the stand-in
// cloud. Prints each screen's text and saves its picture under target/screens/. -Dtaps="A,B=text"
// taps the node showing A (or the arrow described A, such as Back), or types text into field B.
// -Dcloud=off stops the stand-in cloud before the app starts.
package stubs

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.bellaren.energystats.MainActivity
import com.bellaren.energystats.stores.ConfigManager
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The activity's window as drawn now; needs GraphicsMode NATIVE. */
fun Activity.drawWindow(): Bitmap {
    val view = window.decorView
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() = CloudStandIn().use { cloud ->
        ConfigManager(rule.activity.getSharedPreferences("config", Context.MODE_PRIVATE)).serverUrl = cloud.url
        if (System.getProperty("cloud") == "off") cloud.close()
        show(0, "start")
        System.getProperty("taps").orEmpty().split(",").filter { it.isNotBlank() }.forEachIndexed { index, step ->
            val label = step.substringBefore("=")
            val node = rule.onNode(hasText(label) or hasContentDescription(label))
            if ("=" in step) node.performTextReplacement(step.substringAfter("=")) else node.performClick()
            show(index + 1, step)
        }
    }

    private fun show(index: Int, step: String) {
        Thread.sleep(500) // lets a request that the step started reach the stand-in cloud
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Loading...").fetchSemanticsNodes().isEmpty() }
        val texts = rule.onAllNodes(SemanticsMatcher("text") { SemanticsProperties.Text in it.config || SemanticsProperties.EditableText in it.config }, useUnmergedTree = true)
            .fetchSemanticsNodes().map { node ->
                listOfNotNull(node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
                    node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }).joinToString(" ")
            }
        val bitmap = rule.activity.drawWindow()
        val file = File("target/screens/$index.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== after '$step' ($file):\n" + texts.joinToString("\n"))
    }
}
