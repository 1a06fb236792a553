/*
 * Compound form view that inflates four text inputs for a postal address, tints their floating
 * titles, and offers trimmed getters, plain setters and a required-field check. Every constructor
 * calls init, so the four fields are set before any getter, setter or areInputsValid call.
 * areInputsValid reads the same trimmed text the getters return, so an input holding only
 * whitespace counts as empty.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.utils.Utils;

/**
 * Four address inputs: country, city, address and zip code. Getters return the trimmed text.
 */
public class AddressContainer extends LinearLayout {

    /**
     * Filled by init from the inflated layout; the casts assume those ids are EditTexts.
     */
    private EditText mCountryEdit;
    private EditText mCityEdit;
    private EditText mAddressEdit;
    private EditText mZipCodeEdit;

    public AddressContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AddressContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressContainer(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflates with this view as the parent, so the inputs become children and the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.view_address_container, this);
        mCountryEdit = (EditText) findViewById(R.id.country_edit);
        mCityEdit = (EditText) findViewById(R.id.city_edit);
        mAddressEdit = (EditText) findViewById(R.id.address_edit);
        mZipCodeEdit = (EditText) findViewById(R.id.zip_code_edit);
        // All four inputs get the same floating-title color from the app configuration.
        Utils.setInputTextLayoutColor(mCountryEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mCityEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mAddressEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
        Utils.setInputTextLayoutColor(mZipCodeEdit, Configuration.INPUT_FLOATING_TITLE_COLOR);
    }

    public String country() {
        return EditTextUtils.trimEditText(mCountryEdit);
    }

    public String city() {
        return EditTextUtils.trimEditText(mCityEdit);
    }

    public String address() {
        return EditTextUtils.trimEditText(mAddressEdit);
    }

    public String zipCode() {
        return EditTextUtils.trimEditText(mZipCodeEdit);
    }

    /**
     * Setters store the text as given, untrimmed; trimming happens only when the getters read it.
     */
    public void setCountry(String country) {
        mCountryEdit.setText(country);
    }

    public void setCity(String city) {
        mCityEdit.setText(city);
    }

    public void setAddress(String address) {
        mAddressEdit.setText(address);
    }

    public void setZipCode(String zipCode) {
        mZipCodeEdit.setText(zipCode);
    }

    /**
     * Every empty input gets an error; the first of them takes focus.
     */
    public boolean areInputsValid() {
        // This order decides which field takes focus: country first, then city, address and zip
        // code.
        EditText[] inputs = new EditText[]{mCountryEdit, mCityEdit, mAddressEdit, mZipCodeEdit};
        EditText firstInvalid = null;
        for (EditText input : inputs) {
            // Whitespace-only text trims to empty, so "  " fails the same way as "".
            if (EditTextUtils.trimEditText(input).isEmpty()) {
                input.setError(getResources().getString(R.string.account_field_required));
                if (firstInvalid == null) {
                    firstInvalid = input;
                }
            }
        }
        // Errors are set on every empty field before focus moves, so all missing fields are marked
        // at once.
        if (firstInvalid != null) {
            firstInvalid.requestFocus();
            return false;
        }
        return true;
    }
}
