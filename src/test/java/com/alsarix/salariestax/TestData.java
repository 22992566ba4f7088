package com.alsarix.salariestax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.expense.TaxDataManager;
import app.expense.TaxProfile;

/**
 * Test helper: enters profiles through TaxDataManager as the screens do, and waits for its worker threads.
 */
final class TestData {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static TaxDataManager single(long salary, long mpf) {
        TaxDataManager manager = TaxDataManager.getInstance();
        // Waits out any recalculation still running from an earlier step, so it cannot overwrite
        // the profile read here.
        awaitResults();
        TaxProfile taxpayer = manager.getTaxpayer();
        taxpayer.married = false;
        taxpayer.income.salary = salary;
        taxpayer.personalDeduct.accumulationFund = mpf;
        manager.setTaxpayer(app(), taxpayer);
        awaitResults();
        return manager;
    }

    static TaxDataManager couple(long salary, long spouseSalary) {
        TaxDataManager manager = TaxDataManager.getInstance();
        awaitResults();
        TaxProfile taxpayer = manager.getTaxpayer();
        taxpayer.married = true;
        taxpayer.income.salary = salary;
        manager.getSpouse().income.salary = spouseSalary;
        // setTaxpayer is called for the spouse first and for the taxpayer last.
        manager.setTaxpayer(app(), manager.getSpouse());
        manager.setTaxpayer(app(), taxpayer);
        awaitResults();
        return manager;
    }

    /** Waits until no recalculation thread of TaxDataManager runs, then delivers its messages. */
    static void awaitResults() {
        long end = System.currentTimeMillis() + 30000;
        // Only threads whose class name starts with TaxDataManager's name are seen, that is its
        // own Thread subclasses. After 30 s it stops waiting without failing.
        while (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getName().startsWith(TaxDataManager.class.getName()))
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Delivers the results the threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys and recreates the fragment's view while the fragment itself stays, as coming back from the back stack does. */
    static void recreateView(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        // Each commitNow finishes before the next, so the detach is done before the attach.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    /** Waits up to 10 s for the activity to start another, which it may do from a worker thread. */
    static Intent awaitNextStarted(Activity activity) {
        Intent next = null;
        // Returns null after 10 s. Each pass runs posted main-looper work, which may start the
        // activity.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
