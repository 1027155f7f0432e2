/*
 * Works out the trial end date with a numbered state machine. It reads the locally saved value
 * first; if none is found, it fetches from the database, checks locally again, adds a new trial
 * record, fetches again and does a final local check. Database calls are asynchronous, so each
 * wait method polls a static finish flag on the Handler until the flag is true or the wait gives
 * up. The finish flags, trialEnd and localCheck are static, so every AccesChecker instance shares
 * them, including the ones the purchase listener creates.
 */
package com.welderex;

import android.os.Handler;

public class AccesChecker {
    SavedValues sValues = new SavedValues();
    DatabaseGetIdentifier getIdentifier = new DatabaseGetIdentifier();
    DatabaseAddIdentifier addIdentifier = new DatabaseAddIdentifier();
    DatabaseUpdateIdentifier uppIdentifier = new DatabaseUpdateIdentifier();
    DateInfo dInfo = new DateInfo();
    /**
     * Created with the no-argument constructor, so the polling runnables run on the Looper of the
     * thread that builds this object.
     */
    Handler mHandler = new Handler();

    static int trialEndInt;
    /**
     * Null until a local check finds a saved value longer than three characters.
     */
    static String trialEnd;

    int responseGetCounter;
    int responseAddCounter;
    int responseUppCounter;

    /**
     * Nothing in this class sets the Get, Add or Upp flags to true; they arrive through the public
     * setters and are reset to false here once a wait ends.
     */
    private static boolean databaseGetFinish, databaseAddFinish, databaseUppFinish, localCheck,
            firstUse, updateDatabaseFinished;
    private static int stateAccesChecker;

    public static boolean isFirstUse() {
        return firstUse;
    }

    public static void setFirstUse(boolean firstUse) {
        AccesChecker.firstUse = firstUse;
    }

    /**
     * Returns at once, before any database answer, so getTrialResultData may still see the old or
     * a null trialEnd.
     */
    public void getTrialEndRequest() {
        masterChecker(1);
    }

    public int getTrialResultData() {
        return dInfo.checkTrial(trialEnd);
    }


    /**
     * Local checks advance the chain by calling masterChecker themselves, and polls advance it
     * once their flag is true. A local value found at state 1 or 3 stops the chain; otherwise it
     * runs 1→2→3→4→5→6.
     */
    void masterChecker(int state) {
        if (state == 1) {
            stateAccesChecker = 2;
            checkLocalTrial1();
            // check local for trial, if nothing is saved
            // request (and wait) for response database from  --> 2
            // if local is found, response for that value
        }
        else if (state == 2) {
            stateAccesChecker = 3;
            getIdentifier.getDatabaseInfo();
            waitForResponseGetDatabase1();
            // Request (and wait) for response database
            // and continue to --> 3
        }
        else if (state == 3) {
            stateAccesChecker = 4;
            checkLocalTrial2();
            // check local again for trial,
            // if nothing is saved continue --> 4
        }
        // -- Nothing is saved in database or local: add a new trial --> 5
        else if (state == 4) {
            stateAccesChecker = 5;
            addIdentifier.addAndroidId("2", dInfo.createNewTrial());
            waitForResponseAddDatabase();
        }
        // -- Request the database again to check if the new trial is saved --> 6
        else if (state == 5) {
            stateAccesChecker = 6;
            getIdentifier.getDatabaseInfo();
            waitForResponseGetDatabase2();
        }
        // -- Final local check of the trial
        else if (state == 6) {
            checkLocalTrial3();
        }
    }

    /**
     * Once the update flag comes true, the chain restarts at state 2, so the new value is fetched
     * from the database and then checked locally.
     */
    public void updateTrial(String payment, String newTrial) {
        uppIdentifier.updateAndroidIdentifier(payment, newTrial);
        waitForResponseUppDatabase();
    }

    /**
     * The first run is immediate and each retry comes 400 ms later. The counter passes 30 on the
     * 31st run, about 12 s in, and the wait then stops without calling masterChecker, which leaves
     * trialEnd unchanged.
     */
    void waitForResponseGetDatabase1() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                responseGetCounter++;
                if (isDatabaseGetFinish()) {
                    masterChecker(3);
                    responseGetCounter = 0;
                    setDatabaseGetFinish(false);
                } else if (responseGetCounter > 30) {
                    responseGetCounter = 0;
                    setDatabaseGetFinish(false);
                } else {
                    mHandler.postDelayed(this, 400);
                }
            }
        });
    }

    void waitForResponseGetDatabase2() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                responseGetCounter++;
                if (isDatabaseGetFinish()) {
                    masterChecker(6);
                    responseGetCounter = 0;
                    setDatabaseGetFinish(false);
                } else if (responseGetCounter > 30) {
                    responseGetCounter = 0;
                    setDatabaseGetFinish(false);
                } else {
                    mHandler.postDelayed(this, 400);
                }
            }
        });
    }

    void waitForResponseAddDatabase() {

        mHandler.post(new Runnable() {
            public void run() {
                responseAddCounter++;
                if (isDatabaseAddFinish()) {
                    masterChecker(5);
                    responseAddCounter = 0;
                    setDatabaseAddFinish(false);
                } else if (responseAddCounter > 30) {
                    responseAddCounter = 0;
                    setDatabaseAddFinish(false);
                } else {
                    mHandler.postDelayed(this, 400);
                }
            }
        });
    }

    void waitForResponseUppDatabase() {
        mHandler.post(new Runnable() {
            public void run() {
                responseUppCounter++;
                if (isDatabaseUppFinish()) {
                    // masterChecker(2) only posts its own poll here; updateDatabaseFinished turns
                    // true right after, and consumeTrialDays in the purchase listener checks it.
                    masterChecker(2);
                    responseUppCounter = 0;
                    setDatabaseUppFinish(false);
                    setUpdateDatabaseFinished(true);


                } else if (responseUppCounter > 30) {
                    responseUppCounter = 0;
                    setDatabaseUppFinish(false);
                } else {
                    mHandler.postDelayed(this, 400);
                }
            }
        });
    }

    /**
     * A value of three characters or fewer counts as nothing saved. For example, "" has length 0,
     * so the chain goes to state 2 and this returns false.
     */
    boolean checkLocalTrial1() {
        boolean answer = true;
        String temp = sValues.loadStringData(sValues.getTrial_end());
        if (temp.length() > 3) {
            trialEnd = temp;
            setLocalCheck(true);
        } else {
            // The poll started by state 2 runs only after this method returns, so localCheck is
            // already false by then.
            masterChecker(2);
            setLocalCheck(false);
            answer = false;
        }
        return answer;
    }

    boolean checkLocalTrial2() {
        boolean answer = true;
        String temp = sValues.loadStringData(sValues.getTrial_end());
        if (temp.length() > 3) {
            trialEnd = temp;
            setLocalCheck(true);
        } else {
            masterChecker(4);
            setLocalCheck(false);
            answer = false;
        }
        return answer;
    }

    /**
     * Last step: firstUse records whether a trial value is now saved locally, and nothing further
     * is requested either way.
     */
    boolean checkLocalTrial3() {
        boolean answer = true;
        String temp = sValues.loadStringData(sValues.getTrial_end());
        if (temp.length() > 3) {
            trialEnd = temp;
            setLocalCheck(true);
            setFirstUse(true);


        } else {

            setLocalCheck(false);
            setFirstUse(false);
            answer = false;
        }
        return answer;
    }


    public boolean isDatabaseGetFinish() {
        return databaseGetFinish;
    }

    public void setDatabaseGetFinish(boolean databaseGetFinish) {
        AccesChecker.databaseGetFinish = databaseGetFinish;
    }

    public boolean isDatabaseAddFinish() {
        return databaseAddFinish;
    }

    public void setDatabaseAddFinish(boolean databaseAddFinish) {
        AccesChecker.databaseAddFinish = databaseAddFinish;
    }

    public static boolean isDatabaseUppFinish() {
        return databaseUppFinish;
    }

    public static void setDatabaseUppFinish(boolean databaseUppFinish) {
        AccesChecker.databaseUppFinish = databaseUppFinish;
    }

    public static boolean isLocalCheck() {
        return localCheck;
    }

    public static void setLocalCheck(boolean localCheck) {
        AccesChecker.localCheck = localCheck;
    }

    public static boolean isUpdateDatabaseFinished() {
        return updateDatabaseFinished;
    }

    public static void setUpdateDatabaseFinished(boolean updateDatabaseFinished) {
        AccesChecker.updateDatabaseFinished = updateDatabaseFinished;
    }
}
