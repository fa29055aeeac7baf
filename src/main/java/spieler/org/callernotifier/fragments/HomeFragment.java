/*
 * Home screen with an on/off switch for the caller service and the SMS counts fetched from the
 * server. On view creation it reads the current user's template record and sets the switch to
 * match the stored IS_SERVICE flag. It also starts or stops CallerServiceNew to match, then
 * requests counts from SMSCounterWebService if the network is up. Toggling the switch writes the
 * new flag back to the record and starts or stops the service again, so the record and the service
 * stay in step. Results come back through the IWebResponse callbacks, which fill the three count
 * fields or show the error text.
 */
package spieler.org.callernotifier.fragments;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.api.SMSCounterWebService;
import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.databinding.FragmentHomeBinding;
import spieler.org.callernotifier.delegates.IWebResponse;
import spieler.org.callernotifier.service.CallerServiceNew;
import spieler.org.callernotifier.utils.AppConstants;
import spieler.org.callernotifier.utils.Utility;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, IWebResponse {

    private final String TAG = getClass().getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Context mContext;
    private FragmentHomeBinding binding;
    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The template record is keyed by the user id kept in preferences, which must parse as a
        // long, and the record must exist because its flag is read at once.
        TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getContext(), Long.parseLong(AppController.readFromPreferences(getContext(), AppConstants.USER_ID)));
        // IS_SERVICE 1 means the service should run, and any other value is treated as off; the
        // matching text style keeps the switch label in step with the state.
        if (template_table.getIS_SERVICE().intValue() == 1) {
            binding.toggleButton.setChecked(true);
            binding.toggleButton.setSwitchTextAppearance(getContext(), R.style.SwitchTextAppearance1);
            getActivity().startService(new Intent(getActivity(), CallerServiceNew.class));
        } else {
            binding.toggleButton.setChecked(false);
            binding.toggleButton.setSwitchTextAppearance(getContext(), R.style.SwitchTextAppearance);
            getActivity().stopService(new Intent(getActivity(), CallerServiceNew.class));
        }
        // The listener is attached only after setChecked, so the initial sync does not fire
        // onCheckedChanged and rewrite the record.
        binding.toggleButton.setOnCheckedChangeListener(this);

        // Without a network no request is sent and a message is shown instead, so the count fields
        // keep whatever text the layout gives them.
        if (Utility.isNetworkAvailable()) {
            GetSMSCount();
        } else {
            Utility.showMessage(AppConstants.NETWORK_ERROR);
        }

    }

    /**
     * Send web-service request for getting the sms count
     */
    private void GetSMSCount() {
        SMSCounterWebService smsCounterWebService = new SMSCounterWebService();
        // This fragment is registered as the listener before initRequestUrl is called, so the
        // result can reach onSuccess or onFail.
        smsCounterWebService.setiWebResponse(this);
        smsCounterWebService.initRequestUrl();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggleButton:

                // The record is read again on every toggle rather than cached, so values saved by
                // other screens, such as the message texts, survive this write.
                TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getContext(), Long.parseLong(AppController.readFromPreferences(getContext(), AppConstants.USER_ID)));
                // USER_ID is set explicitly so insertOrUpdate stores the row under the current
                // user.
                template_table.setUSER_ID(Long.valueOf(AppController.readFromPreferences(getContext(), AppConstants.USER_ID)));

                // For example, switching on stores IS_SERVICE 1, and the next onViewCreated starts
                // the service again from that stored value.
                if (isChecked) {
                    template_table.setIS_SERVICE(1);
                    getActivity().startService(new Intent(getActivity(), CallerServiceNew.class));
                    binding.toggleButton.setSwitchTextAppearance(getContext(), R.style.SwitchTextAppearance1);

                } else {
                    template_table.setIS_SERVICE(0);
                    binding.toggleButton.setSwitchTextAppearance(getContext(), R.style.SwitchTextAppearance);
                    getActivity().stopService(new Intent(getActivity(), CallerServiceNew.class));

                }
                // Saving after either branch keeps the stored flag matching the service start or
                // stop just requested.
                TemplateInfoTableRepo.insertOrUpdate(getContext(), template_table);
                break;

            default:
                break;
        }

    }

    @Override
    public void onSuccess(JsonObjectRequest mJsonRequest, StringRequest mStringRequest, Object object) {
        // Only responses tagged with SMSCounterWebService.CLASSTAG are handled, and the counts are
        // read from SMSCounterWebService's static response rather than the object argument.
        if (mJsonRequest.getTag().equals(SMSCounterWebService.CLASSTAG)) {
            // Concatenating with an empty string turns each count into text before it is put on
            // the view.
            binding.txtSentSms.setText("" + SMSCounterWebService.getWebResponse().getSentCount());
            binding.txtReceivedSms.setText("" + SMSCounterWebService.getWebResponse().getRemainingCount());
            binding.txtTotalCount.setText("" + SMSCounterWebService.getWebResponse().getTotal());
        }
    }

    @Override
    public void onFail(VolleyError error, String ErrorDescription) {
        // The empty-string prefix turns a null description into the text "null".
        Utility.showMessage("" + ErrorDescription);
    }

}
