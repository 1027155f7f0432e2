/*
 * Holds the string keys under which app settings, trial and purchase data, and tutorial flags are
 * stored, and reads and writes int and string values in the private SharedPreferences file "Data".
 * Callers fetch a key with a getter and pass it to the load or save methods, so each field names a
 * preference entry rather than holding its value. Each call opens the same file through the
 * application context, so separate instances see the same stored data.
 */
package com.welderex;

import android.content.Context;
import android.content.SharedPreferences;

public class SavedValues {
    /**
     * Values are stored under these exact strings, so renaming one leaves data saved under the old
     * string unreachable. The diary count and entry are reset to 0 and an empty string by
     * SplashScreen once, when the first-time-version-two flag is not 1.
     */
    private String snoreDiaryTotalEntrys = "snoreDiaryEntrys";
    private String snoreDiaryEntry = "snoreDiaryEntry";

    private String setDiaryActive = "setDiaryActive";

    /**
     * soundSelect holds the raw resource name that SoundPlayer plays and that checkSelectedSound
     * maps to a number.
     */
    private String startupName = "startUpName";
    private String soundSelect = "soundSelect";

    private String timePickerStart = "timePickerStart";
    private String timePickerEnd = "timePickerEnd";
    private String checkBoxStarter = "checkBoxStarter";

    private  String timePickerStartActive = "timePickerStartActive";
    private  String timePickerEndActive = "timePickerEndActive";

    private String timerSound = "timerSound";

    /**
     * Read as an int by NotificationReceiver, where 1 selects fading the sound out instead of
     * ramping it to a computed level.
     */
    private String constantSound = "constantSound";

    private String hourNotation = "hourNotation";
    private String extraSettingRuntimeSound = "extraSettingRuntimeSound";
    private String extraSettingsSenseSnoreVolume = "extraSettingsSenseSnoreVolume";

    //User data
    private String pid = "pid";
    private String android_id = "android_id";
    private String payment = "payment";
    private String trial_end = "trial_end";
    private String created_at = "created_at";
    private String updated_at = "updated_at";

    //Trial and premium data
    private String trialDays = "trialDays";
    private String premium = "premium";
    private String daysExtra = "daysExtra";
    private String discountDays = "discountDays";
    private String discountTrialEnd = "discountTrialEnd";

    //Amazon products/Upgrades
    private String enableAmazonProducts = "enableAmazonProducts";
    private String amazonProductExtra10Price = "amazonProductExtra10Price";
    /**
     * The stored key here is "productExtra180Price", without the amazon prefix its neighbours
     * carry, so code reaches it through its getter rather than by the field name.
     */
    private String amazonProductExtra180Price = "productExtra180Price";
    private String amazonProductUnlimitedPrice = "amazonProductUnlimitedPrice";

    //Tutorial
    private String firstIntro= "firstIntro";
    /**
     * Tutorial and first-run flags are stored as ints, where 0, which is also what a missing key
     * reads as, means not yet done; SplashScreen treats a firstIntro of 0 as the first launch.
     */
    private String firstSoundSwitch = "firstSoundSwitch";
    private String firstButterflyClick  = "firstButterflyClick";
    private String firstTrialEndNote  = "firstTrialEndNote";
    private String firstCheckLocaleHourNotation = "firstCheckLocaleHourNotation";
    private String volumeCheckerDialog = "volumeCheckerDialog";
    private String firstTimeVersionTwo = "firstTimeVersionTwo";


    /**
     * Resolved once per instance at construction; every load and save below goes through it.
     */
    Context context = MyApplication.getAppContext();

    /**
     * commit writes synchronously before returning, so a load made right after sees the new value.
     */
    public void saveIntData(String fileName, int fileValue) {
        SharedPreferences sp = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(fileName, fileValue);
        editor.commit();
    }
    /**
     * Returns 0 when the key was never saved, so a flag that was never set reads the same as one
     * saved as 0.
     */
    public int loadIntData(String fileName) {
        SharedPreferences sp = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
        return sp.getInt(fileName, 0);
    }
    /**
     * Writing a string under a key that holds an int makes a later loadIntData on that key throw
     * ClassCastException, so each key must keep one type.
     */
    public void saveStringData(String fileName, String fileValue) {
        SharedPreferences sp = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(fileName, fileValue);
        editor.commit();
    }
    /**
     * Returns a single space, not null or an empty string, when the key is missing;
     * checkSelectedSound treats that as an unknown name and falls back to "island".
     */
    public String loadStringData(String fileName) {
        SharedPreferences sp = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
        return sp.getString(fileName, " ");
    }

    //Getters & Setters
    public String getStartupName() {
        return startupName;
    }

    /**
     * Setters change which key this instance uses and nothing else; other instances keep the
     * default names, so data saved under a changed key is invisible to them.
     */
    public void setStartupName(String startupName) {
        this.startupName = startupName;
    }

    public String getSoundSelect() {
        return soundSelect;
    }

    public void setSoundSelect(String soundSelect) {
        this.soundSelect = soundSelect;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getTrial_end() {
        return trial_end;
    }

    public void setTrial_end(String trial_end) {
        this.trial_end = trial_end;
    }

    public String getTimePickerStart() {
        return timePickerStart;
    }

    public void setTimePickerStart(String timePickerStart) {
        this.timePickerStart = timePickerStart;
    }

    public String getCheckBoxStarter() {
        return checkBoxStarter;
    }

    public void setCheckBoxStarter(String checkBoxStarter) {
        this.checkBoxStarter = checkBoxStarter;
    }

    public String getTimePickerEnd() {
        return timePickerEnd;
    }

    public void setTimePickerEnd(String timePickerEnd) {
        this.timePickerEnd = timePickerEnd;
    }

    public String getVolumeCheckerDialog() {
        return volumeCheckerDialog;
    }

    public void setVolumeCheckerDialog(String volumeCheckerDialog) {
        this.volumeCheckerDialog = volumeCheckerDialog;
    }

    public String getTimePickerStartActive() {
        return timePickerStartActive;
    }

    public void setTimePickerStartActive(String timePickerStartActive) {
        this.timePickerStartActive = timePickerStartActive;
    }

    public String getTimePickerEndActive() {
        return timePickerEndActive;
    }

    public void setTimePickerEndActive(String timePickerEndActive) {
        this.timePickerEndActive = timePickerEndActive;
    }

    public String getSnoreDiaryTotalEntrys() {
        return snoreDiaryTotalEntrys;
    }

    public void setSnoreDiaryTotalEntrys(String snoreDiaryTotalEntrys) {
        this.snoreDiaryTotalEntrys = snoreDiaryTotalEntrys;
    }

    public String getSnoreDiaryEntry() {
        return snoreDiaryEntry;
    }

    public void setSnoreDiaryEntry(String snoreDiaryEntry) {
        this.snoreDiaryEntry = snoreDiaryEntry;
    }

    public String getTrialDays() {
        return trialDays;
    }

    public void setTrialDays(String trialDays) {
        this.trialDays = trialDays;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getFirstIntro() {
        return firstIntro;
    }

    public void setFirstIntro(String firstIntro) {
        this.firstIntro = firstIntro;
    }

    public String getFirstSoundSwitch() {
        return firstSoundSwitch;
    }

    public void setFirstSoundSwitch(String firstSoundSwitch) {
        this.firstSoundSwitch = firstSoundSwitch;
    }

    public String getDaysExtra() {
        return daysExtra;
    }

    public void setDaysExtra(String daysExtra) {
        this.daysExtra = daysExtra;
    }

    public String getFirstButterflyClick() {
        return firstButterflyClick;
    }

    public void setFirstButterflyClick(String firstButterflyClick) {
        this.firstButterflyClick = firstButterflyClick;
    }

    public String getTimerSound() {
        return timerSound;
    }

    public void setTimerSound(String timerSound) {
        this.timerSound = timerSound;
    }

    public String getHourNotation() {
        return hourNotation;
    }

    public void setHourNotation(String hourNotation) {
        this.hourNotation = hourNotation;
    }

    public String getFirstTrialEndNote() {
        return firstTrialEndNote;
    }

    public void setFirstTrialEndNote(String firstTrialEndNote) {
        this.firstTrialEndNote = firstTrialEndNote;
    }

    public String getFirstCheckLocaleHourNotation() {
        return firstCheckLocaleHourNotation;
    }

    public void setFirstCheckLocaleHourNotation(String firstCheckLocaleHourNotation) {
        this.firstCheckLocaleHourNotation = firstCheckLocaleHourNotation;
    }


    public String getEnableAmazonProducts() {
        return enableAmazonProducts;
    }

    public void setEnableAmazonProducts(String enableAmazonProducts) {
        this.enableAmazonProducts = enableAmazonProducts;
    }

    public String getAmazonProductExtra10Price() {
        return amazonProductExtra10Price;
    }

    public void setAmazonProductExtra10Price(String amazonProductExtra10Price) {
        this.amazonProductExtra10Price = amazonProductExtra10Price;
    }

    public String getAmazonProductExtra180Price() {
        return amazonProductExtra180Price;
    }

    public void setAmazonProductExtra180Price(String amazonProductExtra180Price) {
        this.amazonProductExtra180Price = amazonProductExtra180Price;
    }

    public String getAmazonProductUnlimitedPrice() {
        return amazonProductUnlimitedPrice;
    }

    public void setAmazonProductUnlimitedPrice(String amazonProductUnlimitedPrice) {
        this.amazonProductUnlimitedPrice = amazonProductUnlimitedPrice;
    }


    public String getExtraSettingRuntimeSound() {
        return extraSettingRuntimeSound;
    }

    public void setExtraSettingRuntimeSound(String extraSettingRuntimeSound) {
        this.extraSettingRuntimeSound = extraSettingRuntimeSound;
    }

    public String getExtraSettingsSenseSnoreVolume() {
        return extraSettingsSenseSnoreVolume;
    }

    public void setExtraSettingsSenseSnoreVolume(String extraSettingsSenseSnoreVolume) {
        this.extraSettingsSenseSnoreVolume = extraSettingsSenseSnoreVolume;
    }

    public String getDiscountDays() {
        return discountDays;
    }

    public void setDiscountDays(String discountDays) {
        this.discountDays = discountDays;
    }

    public String getDiscountTrialEnd() {
        return discountTrialEnd;
    }

    public void setDiscountTrialEnd(String discountTrialEnd) {
        this.discountTrialEnd = discountTrialEnd;
    }

    public String getConstantSound() {
        return constantSound;
    }

    public void setConstantSound(String constantSound) {
        this.constantSound = constantSound;
    }

    /**
     * SplashScreen sets this to 1 on the first launch and on the first later launch that finds it
     * unset, so the diary reset there happens only once.
     */
    public String getFirstTimeVersionTwo() {
        return firstTimeVersionTwo;
    }

    public void setFirstTimeVersionTwo(String firstTimeVersionTwo) {
        this.firstTimeVersionTwo = firstTimeVersionTwo;
    }


    public String getSetDiaryActive() {
        return setDiaryActive;
    }

    public void setSetDiaryActive(String setDiaryActive) {
        this.setDiaryActive = setDiaryActive;
    }
}
