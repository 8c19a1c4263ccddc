/*
 * Base for tests that drive the whole app through its screens. Each test gets a fresh
 * CloudStandIn. Its URL is written into the app's config before the test body runs, and the server
 * is closed afterwards. The helpers here tap, type and check text.
 */
package com.bellaren.energystats

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.bellaren.energystats.stores.ConfigManager
import java.net.URL
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CloudStandIn

/**
 * Starts MainActivity with its config pointed at a stand-in cloud.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * JUnit builds a new instance for each test, so every test starts with its own cloud.
     */
    val cloud = CloudStandIn()
    /**
     * A getter, so each use builds a new ConfigManager over the same config preferences and sees
     * the current values.
     */
    val config get() = ConfigManager(rule.activity.getSharedPreferences("config", Context.MODE_PRIVATE))

    @Before
    fun pointAtCloud() {
        config.serverUrl = cloud.url
    }

    @After
    fun stopCloud() = cloud.close()

    fun tap(vararg texts: String) = texts.forEach {
        rule.onNodeWithText(it).performClick()
        // After each tap, waits up to 5 seconds for every Loading... text to disappear, so the
        // next step acts on the loaded screen.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Loading...").fetchSemanticsNodes().isEmpty() }
    }

    fun back() = rule.onNodeWithContentDescription("Back").performClick()

    /**
     * Replaces the whole text of the node found by that label text.
     */
    fun type(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)

    fun shows(vararg texts: String) = texts.forEach { rule.onNodeWithText(it).assertExists() }

    /**
     * Fetches the raw body the cloud now holds under that name, to check what the app sent.
     */
    fun inCloud(name: String) = URL("${cloud.url}/$name").readText()
}
