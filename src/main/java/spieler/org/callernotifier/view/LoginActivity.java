/*
 * Signs the user in with a mobile number and an eight-character activation code. Input is checked
 * locally first, then LoginWebService sends the request and reports back through onSuccess or
 * onFail of the IWebResponse interface this activity implements. A status of 100 saves the
 * returned user id to preferences and writes a default template row with the service flag on. It
 * then moves to HomeActivity, whose onCreate reads that row back by the same id. The background is
 * the splash image, blurred by Glide.
 */
package spieler.org.callernotifier.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.api.ErrorParser;
import spieler.org.callernotifier.api.LoginWebService;
import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.databinding.ActivityLoginBinding;
import spieler.org.callernotifier.delegates.IWebResponse;
import spieler.org.callernotifier.utils.AppConstants;
import spieler.org.callernotifier.utils.CustomValidator;
import spieler.org.callernotifier.utils.Utility;

public class LoginActivity extends BaseActivity implements View.OnClickListener, IWebResponse {

    private static int VERIFY_ACTIVATION_CODE = 0;
    private final String TAG = getClass().getSimpleName();
    private ActivityLoginBinding binding;
    private ProgressDialog progressDialog;
    private Context mContext;
    private ErrorParser errorParser;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        // The image loads asynchronously, and onResourceReady sets the blurred drawable as the
        // background of llLoginMain only once Glide delivers it, so the screen first appears
        // without it.
        Glide.with(this).load(R.mipmap.splash)
                .bitmapTransform(new BlurTransformation(this, 90))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        binding.llLoginMain.setBackground(resource);
                    }
                });

        initUI();
    }

    private void initUI() {
        binding.txtGetCode.setOnClickListener(this);
        binding.verifyButton.setOnClickListener(this);

        // Verify starts disabled, and only the text watcher below turns it on; the otp field also
        // starts disabled.
        binding.verifyButton.setEnabled(false);
        binding.otp.setEnabled(false);

        binding.activationcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Verify is enabled only while the activation code has exactly 8 characters.
                if (s.length() == 8) {
                    binding.verifyButton.setEnabled(true);
                } else {
                    binding.verifyButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.verify_button:

                // Validation runs before any network work, so attemptLogin is reached only when
                // every field check passes.
                if (checkForValidation()) {
                    attemptLogin();
                }

                break;
            case R.id.txtGetCode:
                // Opens a fixed web page in whichever app handles ACTION_VIEW for that address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://getcode.example"));
                startActivity(browserIntent);

                break;
        }

    }

    private void attemptLogin() {

        // Without a network the user sees AppConstants.NETWORK_ERROR, and no dialog or request is
        // made.
        if (Utility.isNetworkAvailable()) {
            // The dialog is shown before the request is built so it covers the wait; onFail hides
            // it again.
            updateProgressDialog(this, true);
            LoginWebService loginWebService = new LoginWebService();
            loginWebService.setMobileNumber(binding.mobileno.getText().toString().trim());
            loginWebService.setActivationCode(binding.activationcode.getText().toString().trim());
            loginWebService.setiWebResponse(this);
            // Called only after the number, code and callback are set; the reply comes later
            // through onSuccess or onFail.
            loginWebService.initRequestUrl();


        } else {
            Utility.showMessage(AppConstants.NETWORK_ERROR);
        }

    }

    /**
     * Fields are checked in order. The first failure focuses that field and sets its error. A
     * number that Long.parseLong cannot read, such as "12ab" or one too long for a long, throws.
     * The catch then marks the number invalid and returns false.
     */
    private boolean checkForValidation() {
        // Starts false, so every failed check and every exception returns false; only the final
        // branch sets it true.
        boolean isValid = false;

        try {
            String tempMobileNo = binding.mobileno.getText().toString().trim();
            if (tempMobileNo.isEmpty()) {
                binding.mobileno.requestFocus();
                binding.mobileno.setError("Please Enter Mobile No");
            } else if (Long.parseLong(tempMobileNo) == 0) {
                binding.mobileno.requestFocus();
                binding.mobileno.setError("Invalid Mobile No");
            } else if (!CustomValidator.isValidPhoneNumber(tempMobileNo)) {
                binding.mobileno.requestFocus();
                binding.mobileno.setError("Invalid Mobile No");
            } else if (binding.activationcode.getText().toString().isEmpty()) {
                binding.activationcode.requestFocus();
                binding.activationcode.setError("Please enter your activation code");
            } else {
                // Errors on all three fields are cleared only when every check has passed.
                binding.activationcode.setError(null);
                binding.mobileno.setError(null);
                binding.otp.setError(null);
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            binding.mobileno.requestFocus();
            binding.mobileno.setError("Invalid Mobile No");
        }

        return isValid;
    }

    @Override
    public void onSuccess(JsonObjectRequest jsonObjectRequest, StringRequest stringRequest, Object response) {

        // Only responses tagged LoginWebService.CLASSTAG are handled; any other tag falls through
        // with nothing done.
        if (jsonObjectRequest.getTag().equals(LoginWebService.CLASSTAG)) {

            // Status is compared with "100" ignoring case; with any other status the user stays on
            // this screen.
            if (LoginWebService.getWebResponse().getStatus().equalsIgnoreCase("100")) {

                // The id is saved as a string and parsed with Long.valueOf on the next line;
                // HomeActivity parses the same preference again, so it has to be numeric.
                AppController.saveToPreferences(getApplicationContext(), AppConstants.USER_ID, LoginWebService.getWebResponse().getUserId());
                TEMPLATE_TABLE template_table = new TEMPLATE_TABLE();
                template_table.setUSER_ID(Long.valueOf(LoginWebService.getWebResponse().getUserId()));
                // Uses the trimmed mobile field, which checkForValidation has already parsed as a
                // long without error.
                template_table.setCONTACT_NO(Long.valueOf(binding.mobileno.getText().toString().trim()));
                template_table.setLANGUAGE(1);
                // IS_SERVICE 1 is what makes HomeActivity keep the caller service running after
                // login.
                template_table.setIS_SERVICE(1);
                template_table.setMESSAGE_PICK("Thanks for calling");
                template_table.setMESSAGE_MISS("I am busy, i will call you later");
                // Written before HomeActivity starts, because its onCreate reads this row by the
                // saved user id.
                TemplateInfoTableRepo.insertOrUpdate(getApplicationContext(), template_table);
                Intent intent_home = new Intent(this, HomeActivity.class);
                startActivity(intent_home);
                // Finishing removes the login screen from the back stack, so back from Home does
                // not return here.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }


        }

    }

    @Override
    public void onFail(VolleyError volleyError, String errorMsg) {

        // Hides the progress dialog shown in attemptLogin, then shows the error text passed in.
        updateProgressDialog(this, false);
        Utility.showMessage(errorMsg);
    }
}
