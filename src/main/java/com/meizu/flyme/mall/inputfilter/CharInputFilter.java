/*
 * Builds Android input filters that delete every character not allowed by the collected rules.
 * Builder gathers CharRule fragments and an optional length limit. The private constructor copies
 * them and compiles them into one negated character class. getFilters returns the length filter,
 * if any, followed by an anonymous filter that removes each match through removeDisallowed. With
 * no rules, the pattern matches any single character, so all typed text is removed.
 */
package com.meizu.flyme.mall.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.meizu.flyme.mall.inputfilter.rule.CharRule;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharInputFilter {
    private Pattern pattern;
    /**
     * Set only when the builder also had at least one rule; with no rules, no length filter is
     * produced.
     */
    private InputFilter.LengthFilter lengthFilter = null;

    public static class Builder {

        List<CharRule> rules = new ArrayList<>();
        private InputFilter.LengthFilter maxLengthFilter;

        public Builder addRule(CharRule rule) {
            // A null rule or an empty fragment is skipped, so it never adds an empty piece to the
            // class.
            if (rule != null && !TextUtils.isEmpty(rule.getPattern())) {
                rules.add(rule);
            }
            return this;
        }

        public Builder maxLength(int maxLength) {
            // Zero or a negative value leaves any earlier limit in place.
            if (maxLength > 0) {
                maxLengthFilter = new InputFilter.LengthFilter(maxLength);
            }
            return this;
        }


    }



    private CharInputFilter(Builder builder) {

        List<CharRule> rules = new ArrayList<>();
        // A null builder or one with no rules leaves the list empty, which selects the
        // match-everything pattern below.
        if (builder != null && builder.rules.size() > 0) {
            rules.addAll(builder.rules);
            this.lengthFilter = builder.maxLengthFilter;
        }
        pattern = buildPattern(rules);
    }

    public static CharInputFilter create(Builder builder){
        return new CharInputFilter(builder);
    }

    public InputFilter[] getFilters() {
        List<InputFilter> filterList = new ArrayList<>();
        if (lengthFilter != null) {
            filterList.add(lengthFilter);
        }

        filterList.add(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Spanned source text is stripped as well; it is kept with its spans (an IME's
                // composing text among them) when nothing is removed.
                if (source instanceof Spanned) {
                    String kept = removeDisallowed(source.toString());
                    return kept.length() == source.length() ? null : kept;
                }

                // A plain source always comes back as a new String, even when nothing was removed.
                return removeDisallowed(source.toString());

            }
        });
        // The length filter, when present, sits before the character filter in the returned array.
        return filterList.toArray(new InputFilter[filterList.size()]);
    }

    private String removeDisallowed(String raw){

        Matcher matcher = pattern.matcher(raw);
        // Every character outside the allowed class is dropped. For example, with DigitRule and
        // LetterRule, "a-1 b" becomes "a1b".
        return matcher.replaceAll("");

    }

    private Pattern buildPattern(List<CharRule> rules) {
        if (rules.isEmpty()) {
            // (?s) makes the dot match line breaks too, so every character is rejected.
            return Pattern.compile("(?s).");
        }
        StringBuilder classBuilder = new StringBuilder("[^");
        for (CharRule rule :rules) {
            // Fragments are joined raw, in the order they were added. With DigitRule and DotRule
            // the pattern is [^0-9.], so each fragment takes its character-class meaning here.
            classBuilder.append(rule.getPattern());
        }
        classBuilder.append("]");
        return Pattern.compile(classBuilder.toString());
    }
}
