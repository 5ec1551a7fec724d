/*
 * Stand-in for the school sign-in service, which is not rebuilt here. It knows the schools and
 * accounts listed below, checks server codes and passwords against them, and "sends" a one-time
 * code by writing it to the log instead of e-mailing it.
 */
package signin

import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber

@Singleton
class SignInService @Inject constructor() {

    class Account(val email: String, val password: String?, val staff: Boolean)

    /** Server code to the school's sign-up page, empty where it has none. */
    private val schools = mapOf("DEMO" to "https://demo.branelor.test/signup", "STAFFROOM" to "")
    private val accounts = mutableListOf(Account("student@demo.test", "student1", false), Account("teacher@demo.test", "teacher1", true))
    private var pendingCode: Pair<String, String>? = null

    val signedIn = MutableSharedFlow<Account>(extraBufferCapacity = 1)

    val codeSent = MutableSharedFlow<Pair<String, Boolean>>(extraBufferCapacity = 1)

    fun school(serverCode: String) = schools[serverCode.trim().uppercase()]

    fun signIn(email: String, password: String): Boolean {
        val account = accounts.find { it.email == email.trim() && it.password == password } ?: return false
        return signedIn.tryEmit(account)
    }

    /** A sign-up page ends on ".../signup/done?email=..."; that new student then confirms by code. */
    fun signedUpEmail(url: String?) = url?.let(Uri::parse)?.takeIf { it.path == "/signup/done" }?.getQueryParameter("email")

    fun sendCode(email: String, recovery: Boolean) {
        if (recovery && accounts.none { it.email == email.trim() }) return
        val code = "%06d".format(Random.nextInt(1_000_000))
        pendingCode = email.trim() to code
        Timber.i("One-time code for %s: %s", email, code)
        codeSent.tryEmit(email.trim() to recovery)
    }

    fun verify(code: String): Boolean {
        val (email, expected) = pendingCode ?: return false
        if (code.trim() != expected) return false
        pendingCode = null
        return signedIn.tryEmit(accounts.find { it.email == email } ?: Account(email, null, false).also(accounts::add))
    }
}
