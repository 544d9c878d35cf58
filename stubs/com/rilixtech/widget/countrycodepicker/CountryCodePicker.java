// Stand-in for the country code picker widget (com.rilixtech.widget.countrycodepicker, not served on
// Maven Central). A text view showing the selected country's ISO code and phone code; a tap opens a list
// of countries to pick from. Inflatable from XML; it reads no custom attributes. The first selection is
// the device locale's country when it is in the table, else the first row.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountryCodePicker extends AppCompatTextView {

    /** name, ISO 3166 code, phone code. Countries sharing a phone code are in order of preference. */
    private static final String[][] COUNTRIES = {
            {"United States", "US", "1"},
            {"Canada", "CA", "1"},
            {"United Kingdom", "GB", "44"},
            {"Ireland", "IE", "353"},
            {"India", "IN", "91"},
            {"Sri Lanka", "LK", "94"},
            {"Pakistan", "PK", "92"},
            {"Bangladesh", "BD", "880"},
            {"United Arab Emirates", "AE", "971"},
            {"Saudi Arabia", "SA", "966"},
            {"Egypt", "EG", "20"},
            {"Nigeria", "NG", "234"},
            {"Kenya", "KE", "254"},
            {"South Africa", "ZA", "27"},
            {"Germany", "DE", "49"},
            {"France", "FR", "33"},
            {"Spain", "ES", "34"},
            {"Italy", "IT", "39"},
            {"Netherlands", "NL", "31"},
            {"Australia", "AU", "61"},
            {"New Zealand", "NZ", "64"},
            {"Singapore", "SG", "65"},
            {"Malaysia", "MY", "60"},
            {"Philippines", "PH", "63"},
            {"Brazil", "BR", "55"},
            {"Mexico", "MX", "52"},
    };

    private int selected;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selected = 0;
        String localeCountry = Locale.getDefault().getCountry();
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][1].equalsIgnoreCase(localeCountry)) {
                selected = i;
                break;
            }
        }
        showSelected();
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    /** Phone code of the selected country without "+", e.g. "44". */
    public String getSelectedCountryCode() {
        return COUNTRIES[selected][2];
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + getSelectedCountryCode();
    }

    /** Selects the first country with this phone code; an unknown code leaves the selection as it was. */
    public void setCountryForPhoneCode(int phoneCode) {
        String code = String.valueOf(phoneCode);
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][2].equals(code)) {
                selected = i;
                showSelected();
                return;
            }
        }
    }

    private void showSelected() {
        setText(COUNTRIES[selected][1] + " +" + COUNTRIES[selected][2]);
    }

    private void showPicker() {
        // The dialog offers only the rows of COUNTRIES, while the library lists every country, so
        // a locale or phone code outside this table cannot be selected here.
        CharSequence[] rows = new CharSequence[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            rows[i] = COUNTRIES[i][0] + " (+" + COUNTRIES[i][2] + ")";
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Select country")
                .setItems(rows, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        showSelected();
                    }
                })
                .show();
    }
}
