/*
 * Runs the app under Robolectric and drives its screens through clicks, typed text and navigation.
 * It then checks views, destinations, stored preferences and view model state. Helpers find views
 * on the activity and settle the main looper after each action. open navigates to a destination
 * and returns the newest child fragment of the primary navigation fragment. The activity is built
 * in a field initializer, so each test gets a fresh one. Tests reach shared singletons through
 * view models of that activity.
 */
package com.branelor

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions.OnClick
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.classsection.menu.MenuItemUI
import app.classsection.menu.RoomsMenuViewModel
import app.classsection.menu.UiState
import auth.Country
import auth.LoginViewModel
import auth.TermsViewModel
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.auth.login.ui.R
import com.branelor.auth.login.ui.StaffUserDialog
import com.branelor.auth.login.ui.TranslationsOnboardingDialogFragment
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.worker.MessageThreadWorker
import com.branelor.core.ui.customviews.blurkit.BlurLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import repositories.MessageThread
import threadinfo.ThreadInfoViewModel

/**
 * Runs every task queued on the main looper, so posted UI work such as fragment transactions and
 * navigation finishes before the next check.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class AppTest {
    // JUnit creates a new test object for each test, so each test starts from a freshly created,
    // started and resumed activity. idle then lets its start-up work settle.
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    private val nav = activity.findNavController(R.id.navHost)

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    // Clicking then idling means the effects that listeners post have already run when the caller
    // checks them.
    private fun click(id: Int) = view<View>(id).performClick().also { idle() }

    // Types a server code and presses next, and the click idles afterwards.
    private fun enterCode(code: String) = type(R.id.etServerCode, code).also { click(R.id.nxtButton) }

    // Jumps the login pager straight to its second page, the e-mail and password form, without
    // smooth scrolling.
    private fun showPasswordPage() = view<ViewPager2>(R.id.viewPager).setCurrentItem(1, false).also { idle() }

    // Takes the shown screen to be the last fragment in the primary navigation fragment's child
    // manager. It throws if there is none.
    private fun shown() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun destination() = nav.currentDestination!!.id

    // Navigates by destination id with the pairs as bundle arguments. It idles so the fragment is
    // created and shown, and then returns it.
    private fun open(destination: Int, vararg args: Pair<String, Any>): Fragment {
        nav.navigate(destination, androidx.core.os.bundleOf(*args))
        idle()
        return shown()
    }

    // Checks that the first screen shows the server code field and the next button, then saves the
    // whole window as a PNG. The qualifiers give 360 by 640 dp at xhdpi's factor 2, so the window
    // is 720 by 1280 pixels. Native graphics mode makes the drawing produce real pixels.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun launchShowsTheLoginScreen() {
        assertTrue(view<View>(R.id.etServerCode).isShown && view<View>(R.id.nxtButton).isShown)
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        // The path is relative to the working directory of the test run. PNG is lossless, so the
        // quality of 100 has no effect.
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    // Finds the single child fragment of type T in the shown screen, throwing if there is none or
    // more than one. It then gets the LoginViewModel held in that fragment's own store, creating
    // one if the store has none.
    private inline fun <reified T : Fragment> pageModel() =
        ViewModelProvider(shown().childFragmentManager.fragments.filterIsInstance<T>().single())[LoginViewModel::class.java]

    // The password is the part before @ plus "1", so an address x@y signs in with x1.
    private fun signIn(email: String) {
        showPasswordPage()
        type(R.id.emailInput, email)
        type(R.id.passwordInput, email.substringBefore("@") + "1")
        click(R.id.loginButton)
    }

    // Next starts disabled. An accepted code shows the tabs card and back hides it again. A blank
    // or unknown code sets an error on the field and keeps the card hidden. Both "demo" and "DEMO"
    // are accepted, so codes match regardless of case.
    @Test
    fun serverCodeSlidesInTheTabsBackSlidesThemOutAndBlankOrUnknownCodesAreRefused() {
        assertFalse(view<View>(R.id.nxtButton).isEnabled)
        enterCode("demo")
        assertEquals("E-mail", view<TabLayout>(R.id.tabLayout).getTabAt(1)!!.text)
        assertTrue(view<View>(R.id.optionsCard).isVisible)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(view<View>(R.id.optionsCard).isVisible)
        // A single space counts as blank, which means the code is checked after trimming.
        enterCode(" ")
        assertEquals("Enter a server code", view<EditText>(R.id.etServerCode).error)
        enterCode("NOPE")
        assertEquals("Unknown server code", view<EditText>(R.id.etServerCode).error)
        assertFalse(view<View>(R.id.optionsCard).isVisible)
    }

    // A staff account gets a dialog tagged "staff" on the shown screen, and its OK button returns
    // to the server code step. A student account goes to the terms screen instead.
    @Test
    fun staffSeesTheDialogAndStudentGoesToTheTerms() {
        enterCode("DEMO")
        signIn("teacher@demo.test")
        val dialog = shown().childFragmentManager.findFragmentByTag("staff") as StaffUserDialog
        dialog.requireView().findViewById<View>(R.id.okButton).performClick()
        idle()
        assertFalse(dialog.isAdded || view<View>(R.id.optionsCard).isVisible)
        enterCode("DEMO")
        signIn("student@demo.test")
        assertEquals(R.id.termsOfUseFragment, destination())
    }

    // The remembered e-mail and the notification permission are set before the code is entered,
    // because entering it brings up the login pages that read them. commit writes synchronously,
    // so the value is already stored.
    @Test
    fun loginPagesSelectTheUnitedStatesRecordThePermissionAndFillTheRememberedEmail() {
        activity.getSharedPreferences("app", 0).edit().putString("remembered_email", "ann@demo.test").commit()
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        enterCode("DEMO")
        val phone = pageModel<LoginPhoneFragment>()
        assertEquals("US", phone.selectedCountryCode.value!!.countryCode)
        showPasswordPage()
        assertEquals("ann@demo.test", view<EditText>(R.id.emailInput).text.toString())
        assertTrue(pageModel<LoginUserPasswordFragment>().pushNotificationPermissionGranted)
    }

    // Opens the country picker with two countries. Searching "+33" keeps only the entry with
    // calling code 33, and unmatched text empties the list. Empty text restores every entry in its
    // original order.
    @Test
    fun pickerFiltersAndATapHandsTheCodeBack() {
        val countries = arrayOf(Country("US", "United States", 1), Country("FR", "France", 33))
        val picker = open(R.id.countryCodeSelectorFragment, "selectedCountryCode" to "US", "countryCodes" to countries)
            as CountryCodeSelectorFragment
        // Sets the search text, idles, and reads the country codes now held by the adapter.
        fun search(text: String) = picker.binding!!.editText.setText(text).let { idle(); picker.adapter.items.map { it.countryCode } }
        assertEquals(listOf("FR"), search("+33"))
        assertEquals(listOf<String>(), search("zz"))
        assertEquals(listOf("US", "FR"), search(""))
        // Row 1 is FR in the unfiltered list. After the tap pops back, the current entry is login,
        // and its saved state holds the returned code.
        picker.binding!!.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("FR", nav.currentBackStackEntry!!.savedStateHandle.get<String>("selectedCountryCode"))
        assertEquals(R.id.loginFragment, destination())
    }

    @Test
    fun choosingALanguageChangesTheLocaleAndTheMark() {
        // The fragment's view is a ComposeView whose first child is the Compose root. That root
        // exposes the semantics tree without a Compose test rule.
        val root = (open(R.id.languageSelectionFragment).requireView() as ComposeView).getChildAt(0) as RootForTest
        // Reads the merged tree, so each row's texts come combined, and only nodes with a click
        // action count as rows. The current language is marked with a check.
        fun rows() = root.semanticsOwner.getAllSemanticsNodes(true).filter { OnClick in it.config }
        fun texts() = rows().map { it.config[Text].joinToString() }
        assertEquals(listOf("✓ English", "español", "français"), texts())
        // Calls the third row's click action directly, choosing French. idle lets the locale
        // change apply.
        rows()[2].config[OnClick].action!!()
        idle()
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals(listOf("English", "español", "✓ français"), texts())
    }

    // Shows both dialogs together and checks that the onboarding dialog's root is a BlurLayout
    // hosting a ComposeView. On the staff dialog, both OK and dismiss invoke onDismissCallback, so
    // the count reaches 2.
    @Test
    fun dialogsOpenAndBothStaffButtonsRunTheCallback() {
        var calls = 0
        val staff = StaffUserDialog().apply { onDismissCallback = { calls++ } }
        val onboarding = TranslationsOnboardingDialogFragment()
        listOf(staff, onboarding).forEach { it.show(activity.supportFragmentManager, null) }
        idle()
        assertTrue((onboarding.requireView() as BlurLayout).getChildAt(0) is ComposeView)
        listOf(R.id.okButton, R.id.dismissButton).forEach { staff.requireView().findViewById<View>(it).performClick() }
        assertEquals(2, calls)
    }

    @Test
    fun termsAcceptGoesOnAndIsRememberedDeclineGoesBack() {
        // Opens the terms screen anew on each call, clicks the button, idles, and reports the
        // resulting destination.
        fun answer(button: Int) = open(R.id.termsOfUseFragment).requireView().findViewById<View>(button).performClick()
            .let { idle(); destination() }
        assertEquals(R.id.loginFragment, answer(R.id.declineButton))
        assertEquals(R.id.roomsMenuFragment, answer(R.id.acceptButton))
        // Accepting also stores terms_accepted as true in the "app" preferences.
        assertTrue(activity.getSharedPreferences("app", 0).getBoolean("terms_accepted", false))
    }

    // With scrolling allowed and web history present, back steps the web view back one page. With
    // no history, back turns scrolling on in the view model and leaves for login.
    @Test
    fun termsBackGoesThroughPagesOnceScrolledAndThenLeaves() {
        val terms = open(R.id.termsOfUseFragment)
        val viewModel = ViewModelProvider(terms)[TermsViewModel::class.java]
        val webView = terms.requireView().findViewById<WebView>(R.id.termsWebView)
        // The shadow fakes web history, and goBackInvocations counts the calls to goBack.
        shadowOf(webView).setCanGoBack(true)
        viewModel.canUserScrollWebView = true
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(viewModel.isScrollEnable)
        assertEquals(R.id.loginFragment, destination())
    }

    // Saves one thread with one PDF attachment, then opens thread info for the given id. It
    // returns the attachments list and the details list, in that order.
    private fun threadLists(threadId: String): List<RecyclerView> {
        val attachment = AttachmentUI("https://files.test/a.pdf", "a.pdf", "application/pdf")
        val thread = MessageThread("t1", "Maths", listOf("Ann", "Bo"), "2026-12-01", listOf(MessageUI(listOf(attachment))))
        // The repository is a singleton, so the screen reads the same store that this test writes
        // to.
        ViewModelProvider(activity)[ThreadInfoViewModel::class.java].messageThreadRepository.save(thread)
        val view = open(R.id.threadInfoFragment, "threadId" to threadId).requireView()
        return listOf(view.findViewById(R.id.attachmentRv), view.findViewById(R.id.detailsList))
    }

    @Test
    fun storedThreadShowsDetailsAndAttachmentsThatDownloadAndOpenAndAnUnknownOneNothing() {
        // "t2" is never saved, so both adapters are empty.
        assertEquals(listOf(0, 0), threadLists("t2").map { it.adapter!!.itemCount })
        val (attachments, details) = threadLists("t1")
        // Details row 1 holds the joined participants, which follows the order title,
        // participants, created.
        assertEquals("Ann, Bo", (details.getChildAt(1) as TextView).text)
        val row = attachments.getChildAt(0) as ViewGroup
        // Child 1 of the attachment row asks to create a document, named after the file and typed
        // with its MIME type. Robolectric records that start, and nextStartedActivityForResult
        // reads it back.
        row.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf(Intent.ACTION_CREATE_DOCUMENT, "application/pdf", "a.pdf"), listOf(intent.action, intent.type, intent.getStringExtra(Intent.EXTRA_TITLE)))
        // Child 0 opens a screen whose web view loads the file's URL.
        row.getChildAt(0).performClick()
        idle()
        assertEquals("https://files.test/a.pdf", shadowOf(shown().requireView() as WebView).lastLoadedUrl)
    }

    // Enqueues the worker and polls its state up to 500 times, idling the main looper and sleeping
    // 10 ms between polls. That allows about 5 seconds before success is asserted.
    @Test
    fun messageThreadWorkerRunsThroughHiltAndSucceeds() {
        val request = OneTimeWorkRequest.from(MessageThreadWorker::class.java)
        val workManager = WorkManager.getInstance(activity).apply { enqueue(request) }
        fun state() = workManager.getWorkInfoById(request.id).get()!!.state
        repeat(500) { if (!state().isFinished) idle().also { Thread.sleep(10) } }
        assertEquals("SUCCEEDED", state().name)
    }

    // Sets the selected class in the repository, which is reached through the rooms menu view
    // model. Then, for the name and for the header, one tap opens the dropdown and a second closes
    // it. state lists the name text, the header's checked flag, and the visibility of the divider,
    // class selector and badge. Open shows the prompt, checks the header, shows the divider and
    // selector, and hides the badge. Closed reverses all of this and brings back the class name.
    @Test
    fun roomsMenuShowsTheChosenClassAndATapOnItsNameOrHeaderTogglesTheDropdown() {
        val repository = ViewModelProvider(activity)[RoomsMenuViewModel::class.java].authAppRepository
        repository.selectedClass.value = UiState(MenuItemUI("c5", "Class 5B"))
        val shown = listOf(R.id.vDivider3, R.id.rvRoomsMenuClassSelector, R.id.vRoomsMenuSelectClassDropdownBadge)
        fun state() = listOf(view<TextView>(R.id.tvClassName).text.toString(), view<MaterialCardView>(R.id.dropdownHeader).isChecked) +
            shown.map { view<View>(it).isVisible }
        for (tapped in listOf(R.id.tvClassName, R.id.dropdownHeader)) {
            // The screen is reopened in each round, so both rounds start with the dropdown closed.
            open(R.id.roomsMenuFragment)
            assertEquals("Class 5B", view<TextView>(R.id.tvClassName).text)
            click(tapped)
            assertEquals(listOf("Select a class", true, true, true, false), state())
            click(tapped)
            assertEquals(listOf("Class 5B", false, false, false, true), state())
        }
    }
}
