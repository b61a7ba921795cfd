package com.ralvilix.digital.core

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ralvilix.digital.core.api.shop.customer.UpdateCustomerAPI
import com.ralvilix.digital.core.barcodereader.BarcodeReaderUtils
import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.FirebaseUtils
import com.ralvilix.digital.core.util.LocaleHelper
import com.ralvilix.digital.core.util.NetworkUtils
import com.ralvilix.digital.core.util.login.FacebookLogin
import com.ralvilix.digital.core.util.login.GoogleLogin
import com.ralvilix.digital.core.util.login.GoogleSmartLogin
import com.ralvilix.digital.core.util.login.OnSocialLoginListener
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Base activity handling permissions, social login, barcode results and push registration
 *
 */
abstract class BasicActivity : AppCompatActivity(), OnSocialLoginListener {

    /**
     * layout resource should be inflated in to activity
     * @return - layout resource id
     */
    @LayoutRes
    protected abstract fun getLayoutResourceId(): Int

    private var facebookCallbackManager: CallbackManager? = null
    lateinit var firebaseUtils: FirebaseUtils
    private lateinit var googleSignInClient: GoogleSignInClient
    private var isIndefinite = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initViews so subclasses overriding it can look up views;
        // initViews also creates the Google client that onGoogleSignIn relies on.
        setContentView(getLayoutResourceId())
        initViews()
        hasInternet()
        initFirebase()
    }

    /**
     * sets application's locale to base context
     */
    override fun attachBaseContext(newBase: Context?) {
        // Wrapping here applies the saved locale before any resources are read; newBase is
        // asserted non-null, so a null context throws.
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!))
    }

    /**
     * initialize views which ever we want to initialize
     */
    open fun initViews() {
        initFacebook()
        googleSignInClient = initGoogle()
    }

    private fun initFirebase() {
        firebaseUtils = FirebaseUtils(this)
        firebaseUtils.logScreenView(this)
    }

    private fun getFCM() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("TAG", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                val token = task.result?.token

                val msg = "R.string.msg_token_fmt " + token
                Log.d("TAG", msg)
                Toast.makeText(baseContext, msg, Toast.LENGTH_SHORT).show()
            })

    }

    /**
     * Check whether there is Internet connection or not
     */
    private fun hasInternet() {
        val networkUtils = NetworkUtils(this)
        networkUtils.hasInternet({ whenOffline() }) {
            whenOnline()
        }
    }

    /**
     * When Network connection has been disconnected, we can do many things here.
     * This method can be overriden to handle some operations.
     * Default implementation is like SnackBar saying
     * "You are offline".
     */
    protected open fun whenOffline() {
        Snackbar.make(window.decorView.rootView, "You are offline", Snackbar.LENGTH_LONG).show()
    }

    /**
     * overriden in child classes if needed
     * when network connection has been established
     */
    protected open fun whenOnline() {

    }

    /**
     * check for Required permissions, check as per the request code
     * @param requestCode - check for permissions based on this code
     */
    fun checkPermissions(requestCode: Int, _isIndefinite: Boolean? = false) {
        // A null argument keeps the previous snackbar mode instead of resetting it, so the
        // indefinite setting carries over to later calls.
        if (_isIndefinite != null) isIndefinite = _isIndefinite

        // Request codes without a mapping give null and the call does nothing: neither granted nor
        // denied is reported.
        val permission: String? = when (requestCode) {
        // camera permission for shopping cart
            RC_CAMERA_IMG_SRCH, RC_CAMERA_BARCODE_SRCH, RC_CAMERA_SNG -> Manifest.permission.CAMERA
        // location permission for shopping cart
            RC_LOCATION_SNG -> Manifest.permission.ACCESS_FINE_LOCATION
            RC_AUDIO -> Manifest.permission.RECORD_AUDIO
            else -> null
        }
        // if permission is null, we dont have condition for request code
        if (permission != null) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
            // permission has been granted
                onPermissionGranted(requestCode)
            else
            // permission is not granted
                requestPermission(requestCode, permission)
        }
    }

    /**
     * requests the given permission. If permission has already been denied, it will show
     * a snackbar indicating that the given permission is required
     * @param requestCode - code for request
     * @param permission - permission needs to be requested
     */
    private fun requestPermission(requestCode: Int, permission: String) {
        val permissions = arrayOf(permission)
        // The platform returns true for the rationale only after an earlier denial, so the first
        // request goes straight to the system dialog and later ones show the snackbar first.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
        // Permission has not been denied. request permission
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        else
        // Permission has been denied previously, show an appropriate message to the user
            onPermissionDenied(requestCode, permissions)
    }

    /**
     * shows which permission was denied and requests permission
     * @param requestCode - code for request
     * @param permissions - permission needs to be requested
     */
    private fun onPermissionDenied(requestCode: Int, permissions: Array<String>) {
        val view = window.decorView.findViewById<View>(android.R.id.content)
        // Only the first permission is named, since each request here carries exactly one.
        val permission = when (permissions[0]) {
            Manifest.permission.CAMERA -> "Camera"
            Manifest.permission.ACCESS_FINE_LOCATION -> "Location"
            Manifest.permission.RECORD_AUDIO -> "Audio"
            else -> "Other"
        }
        val msg = getString(R.string.error_permission_denied, permission)
        // Indefinite keeps the grant action on screen until the user acts, for flows that cannot
        // continue without the permission.
        val duration = if (isIndefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
        Snackbar.make(view, msg, duration)
            .setAction(R.string.grant_access) {
                ActivityCompat.requestPermissions(this, permissions, requestCode)
            }.show()
    }

    /**
     * perform some operation here when permission has been granted
     * by default implementation is empty
     * @param requestCode - code for request
     */
    @Suppress("UNUSED_PARAMETER")
    open fun onPermissionGranted(requestCode: Int) {}

    /**
     * perform some operation here based on the request result
     * @param requestCode defines the result based on its values
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook gets every result first; its manager ignores codes it does not own, so the
        // Google and smart lock branches below still run.
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // google sign in
            6996 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                retrieveGoogleToken(task)
            }
            // barcode capture
            9001 -> {
                // A null barcode result, such as a cancelled scan, reports nothing to
                // onBarcodeResult.
                BarcodeReaderUtils().onBarcodeActivityResult(resultCode, data, this)?.let {data ->
                    val generalData = BarcodeReaderUtils().removePreceedingZeros(data)
                    onBarcodeResult(generalData)
                }
            }
            // smart lock credential retrieval
            987 -> {
                if (resultCode == RESULT_OK) {
                    val credential: Credential? = data?.getParcelableExtra(Credential.EXTRA_KEY)
                    credential?.let {
                        val dataCaching = DataCaching(this)
                        val cachedUser = dataCaching.getUser()
                        // Only a credential whose id equals the cached user's email signs in; any
                        // other saved credential is deleted, and the spinner is turned off because
                        // no login follows.
                        if (cachedUser?.email == it.id) {
                            // will be connected to backend server
                            GoogleSmartLogin(this).onCredentialRetrieved(it)
                        } else {
                            // if multiple Saved SMART Login Credentials but not matching current user
                            // delete other logins from SMART LOGIN store
                            GoogleSmartLogin(this).deleteCredentials(it)
                            onLoading(false)
                        }
                    }
                } else {
                    Log.e("GoogleSmartLogin", "Credential Read Failed")
                    // A failed read clears stored credentials and all social sessions, so the next
                    // launch does not retry the same credential.
                    signOut()
                }
            }
            // smart lock hint
            988 -> {
                if (resultCode == RESULT_OK) {
                    GoogleSmartLogin(this).fetchHints()
                    Log.e("Hint", "fetching hints")
                } else {
                    Log.e("Hint", "Hint Read: NOT OK")
                }
            }
            // smart lock credential save
            989 -> {
                if (resultCode == RESULT_OK) {
                    Log.d("GoogleSmartLock", "Credentials saved")
                } else {
                    Log.e("SmartLogin.RC_SAVE", "SAVE: Canceled by user")
                    // If the user declines saving, the cached credentials are dropped so the save
                    // is not offered again with stale data.
                    DataCaching(this).setCredentials(null)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * called when barcode has been found
     * @param result - barcode result
     */
    open fun onBarcodeResult(result: String) {
        Snackbar.make(window.decorView.findViewById(android.R.id.content), result, Snackbar.LENGTH_LONG).show()
    }

    /**
     * retrieve google token from completed task
     * @param completedTask - task that needs to be finished in order to get google auth
     */
    private fun retrieveGoogleToken(completedTask: Task<GoogleSignInAccount>) {
        try {
            Log.d("BasicActivity", "retrieveGoogleToken: Google Sign In was successful")
            // getResult throws ApiException on sign-in failure, which lands in the catch and signs
            // out; the log line above prints before that check.
            val account: GoogleSignInAccount = completedTask.getResult(ApiException::class.java)!!
            GoogleLogin.RetrieveGoogleAccessToken(this, account, this).execute()
        } catch (e: ApiException) {
            Log.e("BasicActivity", "retrieveGoogleToken: ${e.message}")
            signOut()
        }
    }

    /**
     * check the result from the permission or activity request
     * if it is one of the request codes defined, handle it there
     * like if permission has been granted or denied
     * else, pass on to parent method
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the codes checkPermissions issues are handled here; others go to the framework.
        if (requestCode in arrayListOf(RC_CAMERA_IMG_SRCH, RC_CAMERA_BARCODE_SRCH,
                        RC_CAMERA_SNG, RC_LOCATION_SNG, RC_AUDIO)) {
            // An empty grant array means the request was interrupted, and it is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            // permission has been granted
                onPermissionGranted(requestCode)
            else
                onPermissionDenied(requestCode, permissions)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * google sign in client id used to request token for gmail user
     * @return - android client id registered in API console
     */
    open fun getGoogleSignInClientId(): String = ""

    /**
     * initialization method for google sign in client
     * @return - google sign in client
     */
    fun initGoogle(): GoogleSignInClient {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getGoogleSignInClientId())
                .requestEmail()
                .build()
        return GoogleSignIn.getClient(this, signInOptions)
    }

    /**
     * initialization method to register facebook login callback
     */
    private fun initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create()
        // The callback is bound to this activity, so every instance registers its own.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, MyFacebook(this))
    }

    fun signOut(){
        val googleSmartLogin = GoogleSmartLogin(this)
        // Smart lock credentials are removed first so a later auto sign-in cannot restore the
        // session just ended.
        googleSmartLogin.deleteCredentials()
        LoginManager.getInstance().logOut()
        onGoogleSignOut()
    }
    /**
     * google sign in request with google sign in client
     */
    override fun onGoogleSignIn() {
        val signInIntent: Intent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, 6996)
    }

    /**
     * google sign out request with google sign in client
     */
    override fun onGoogleSignOut() {
        // Sign-out may run before initViews, for example from a subclass that skips it; the check
        // avoids the lateinit exception and still turns the spinner off.
        if (::googleSignInClient.isInitialized)
            // The spinner shows while the asynchronous sign-out runs and is hidden when it
            // completes, after which the logout is reported.
            googleSignInClient.signOut().addOnCompleteListener {
                onLoading(false)
                onSocialLogout("GoogleApi")
            }.also { onLoading(true) }
        else
            onLoading(false)
    }

    override fun onLoading(isLoading: Boolean) {}

    open fun onSocialLogout(socialPlatform: String) {}

    /**
     * Facebook callback manager accepts Facebook results to
     * pass in to Facebook SDK methods.
     */
    private inner class MyFacebook(val context: Context) : FacebookCallback<LoginResult> {

        override fun onSuccess(loginResult: LoginResult) {
            val accessToken = loginResult.accessToken
            FacebookLogin.onFacebookLoggedIn(context, accessToken, this@BasicActivity)
        }

        override fun onCancel() {

        }

        override fun onError(exception: FacebookException) {
            Log.e("Facebook Error", exception.toString())
        }
    }

    /**
     * empty method when facebook login has been granted by the user
     * we can overide if needed
     * @param platform - name of the platform through which user has logged in
     */
    override fun onSocialLoginSuccess(platform: String) {

    }

    /**
     * when user logged in through social platform,
     * save user credentials at google smart lock
     * @param email - email id of the user
     */
    override fun onFacebookLoggedIn(email: String) {
        GoogleSmartLogin(this).saveFacebookCredentials(email)
    }

    override fun onGoogleLoggedIn(account: GoogleSignInAccount) {
        GoogleSmartLogin(this).saveGoogleCredentials(account)
    }

    override fun onFacebookSignOut() {
        LoginManager.getInstance().logOut()
    }

    override fun onSocialLoginFailure(platform: String) {
        val msg = getSocialLoginErrorMessage()
        Snackbar.make(window.decorView.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show()
    }

    /**
     * message that needs to be displayed when social login has failed
     * @return - custom message that has been defined in overriden method
     */
    open fun getSocialLoginErrorMessage(): String {
        return resources.getString(R.string.error_social_login)
    }

    /**
     * Method to start RegisterForPushNotification service
     * which updates the server with device token
     */
    fun registerDeviceToken() {
        // Auto init is enabled here so tokens are generated only once registration is requested.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        println("getInstanceId failed ${task.exception}")
                        return@OnCompleteListener
                    }
                    val token = task.result?.token
                    // The token may be null; it is sent as it is.
                    sendRegistrationToServer(token)
                })
    }

    private fun sendRegistrationToServer(token: String?) {
        val cachedUser = DataCaching(this).getUser()
        // Without a cached user there is no customer to update, so nothing is sent.
        if (cachedUser != null) {
            val contactDetails = ContactDetails(cachedUser)
            contactDetails.deviceId = token
            RegisterForPushNotification(contactDetails).execute()
        }
    }

    /**
     * Updates the cached customer's contact details with the device token without sending an email
     */
    private inner class RegisterForPushNotification(contactDetails: ContactDetails) : UpdateCustomerAPI(this@BasicActivity, contactDetails) {

        override fun getExtraParams(): String {
            // Appended to the update request so that changing the device token does not email the
            // customer.
            return "&dontsendemail=true"
        }

        override fun onSuccess() {}
        override fun onError() {}
    }

    companion object {
        private const val TAG = "BasicActivity"
        const val RC_CAMERA_IMG_SRCH = 233
        const val RC_CAMERA_BARCODE_SRCH = 234
        const val RC_CAMERA_SNG = 235
        const val RC_LOCATION_SNG = 236
        const val RC_AUDIO = 237
    }
}
