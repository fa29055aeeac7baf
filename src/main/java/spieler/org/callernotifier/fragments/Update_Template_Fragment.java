/*
 * Screen for editing the current user's SMS templates: the reply for a missed call and the reply
 * for a received call. On view creation it loads the user's template record and shows its contact
 * number in a field that cannot be edited. It then fills both message fields and gives each a list
 * of ready-made suggestions. Saving re-reads the record, overwrites only the two message texts and
 * the user id, and writes it back through TemplateInfoTableRepo.insertOrUpdate, so other columns
 * such as the service flag keep their stored values.
 */
package spieler.org.callernotifier.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import spieler.org.callernotifier.R;
import spieler.org.callernotifier.context_wrapper.AppController;
import spieler.org.callernotifier.database.TEMPLATE_TABLE;
import spieler.org.callernotifier.databaserepo.TemplateInfoTableRepo;
import spieler.org.callernotifier.databinding.FragmentUpdateTemplateBinding;
import spieler.org.callernotifier.utils.AppConstants;
import spieler.org.callernotifier.utils.Utility;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Update_Template_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Update_Template_Fragment extends Fragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Ten fixed suggestions for the missed-call message, offered while the user types in that
     * field.
     */
    private String[] missCallMessages =  {"Sorry, Can't talk right now - Mr. Sam Rivers (Director Caller notifier)",
            "I\'m in a meeting, I\'ll call you back in some time",
            "I will call you back in few minutes",
            "Sorry I\'m driving",
            "Sorry can't talk, text only",
            "Urgent calls only",
            "आपला कॉल उचलू शकत नाही, क्षमा असावी.",
            "क्षमा असावी, आत्ता बोलू शकत नाही.",
            "मी एका सभेत मीटिंग मध्ये आहे, थोड्याच वेळात मी तुम्हाला परत कॉल करेन.",
            "गाडी चालवत असल्याने आपला कॅल उचलू शकत नाही. क्षमा असावी."
    };
    /**
     * Adapter for the sms-type spinner, built from R.array.languages.
     */
    private ArrayAdapter<CharSequence> langSpinAdpt;

    private String mParam1;
    private String mParam2;
    private Context mContext;
    private FragmentUpdateTemplateBinding binding;

    public Update_Template_Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Update_Template_Fragment.
     */
    public static Update_Template_Fragment newInstance(String param1, String param2) {
        Update_Template_Fragment fragment = new Update_Template_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // mContext is set here because onViewCreated, which runs after onCreate, uses it to build
        // the spinner adapter.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_template, container, false);
        // The contact number is shown but locked: it is disabled, not clickable and not focusable
        // by touch, so it cannot be edited from this screen.
        binding.tvMobileNoSmsText.setEnabled(false);
        binding.tvMobileNoSmsText.setClickable(false);
        binding.tvMobileNoSmsText.setFocusableInTouchMode(false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner uses separate custom layouts for its closed item and its drop-down rows.
        langSpinAdpt = new ArrayAdapter<CharSequence>(mContext, R.layout.myspinneritems, getResources().getStringArray(R.array.languages));
        langSpinAdpt.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
        binding.spSmsType.setAdapter(langSpinAdpt);

        binding.btSaveSmsTextScreen.setOnClickListener(this);

        // The record is looked up by the numeric user id kept in preferences, and it must exist
        // because its fields are read at once.
        TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getContext(), Long.parseLong(AppController.readFromPreferences(getContext(), AppConstants.USER_ID)));
        // Each value is concatenated with an empty string so it is set as text, and a null column
        // would appear as the word null.
        binding.tvMobileNoSmsText.setText("" + template_table.getCONTACT_NO());
        binding.etSmsContent.setText("" + template_table.getMESSAGE_PICK());
        binding.etMisscallSmsContent.setText("" + template_table.getMESSAGE_MISS());
        // Both message fields take adapters, so typing offers suggestions. Missed-call suggestions
        // come from missCallMessages, and received-call suggestions come from R.array.receivedCall.
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(getContext(), R.layout.mysimple_spinner_dropdown_item, missCallMessages);
        binding.etMisscallSmsContent.setAdapter(adapter);

        ArrayAdapter<String> recivedAdatper = new ArrayAdapter<String>(getContext(), R.layout.mysimple_spinner_dropdown_item, getResources().getStringArray(R.array.receivedCall));
        binding.etSmsContent.setAdapter(recivedAdatper);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save_sms_text_screen:

                // The record is read fresh before saving so columns this screen does not edit,
                // such as IS_SERVICE, are written back unchanged.
                TEMPLATE_TABLE template_table = TemplateInfoTableRepo.getTemplateInfoById(getContext(), Long.parseLong(AppController.readFromPreferences(getContext(), AppConstants.USER_ID)));
                // USER_ID is set so insertOrUpdate saves the row under the current user.
                template_table.setUSER_ID(Long.parseLong(AppController.readFromPreferences(getContext(), AppConstants.USER_ID)));
                // The field text is saved exactly as typed, including an empty string if the user
                // cleared it.
                template_table.setMESSAGE_MISS(binding.etMisscallSmsContent.getText().toString());
                template_table.setMESSAGE_PICK(binding.etSmsContent.getText().toString());
                TemplateInfoTableRepo.insertOrUpdate(getContext(), template_table);

                Utility.showMessage(AppConstants.SUCCESS_MESSAGE);
                break;

            default:
                break;
        }
    }
}
