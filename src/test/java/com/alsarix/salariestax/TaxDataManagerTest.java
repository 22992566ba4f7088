/*
 * Checks the tax amounts TaxDataManager works out against hand-worked salaries-tax cases, along
 * with a few helpers on BusinessIncome and TaxProfile. Each test fills the manager singleton
 * through TestData or setTaxpayer, then waits with awaitResults for the recalculation threads
 * before reading any result. Figures come from getAllResults by index, from getResultByYear for a
 * given year, and from getCurrentPayable for the amount chosen as payable.
 */
package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.expense.BusinessIncome;
import app.expense.ExpenseItem;
import app.expense.PropertyRent;
import app.expense.TaxDataManager;
import app.expense.TaxProfile;
import app.expense.TaxResult;
import app.storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class TaxDataManagerTest {

    @Test
    public void singleTaxpayerPaysProgressiveTaxLessReduction() {
        // 500,000 less 18,000 MPF and the 132,000 basic allowance leaves 350,000, charged 41,500
        // progressively; the 1,500 reduction brings it to the 40,000 asserted.
        TaxDataManager manager = TestData.single(500000, 18000);

        // No year has been chosen, so the latest year the manager works with is the current one.
        assertEquals("2024/25", manager.getYearKey());
        assertEquals(40000, manager.getCurrentPayable());
    }

    @Test
    public void coupleGetsTheLowerOfJointAndSeparateAssessment() {
        TaxDataManager manager = TestData.couple(600000, 300000);

        // Index 3 holds the joint assessment of the couple.
        TaxResult joint = manager.getAllResults()[3];
        assertEquals(88620, joint.reliefTaxPayable);
        // Separately, 600,000 pays 60,060 and 300,000 pays 10,020, so together they pay less than
        // jointly; the payable below takes the lower figure.
        assertEquals(70080, manager.getSplitResultA().reliefTaxPayable + manager.getSplitResultB().reliefTaxPayable);
        assertEquals(70080, manager.getCurrentPayable());
    }

    @Test
    public void applicationLoadsTheSavedYearAndProfile() {
        TestData.single(300000, 0);
        // The year is saved before onCreate so that app startup has a stored choice to load.
        SettingsStore.putString(TestData.app(), "year", "2023/24");

        ((XFSApp) TestData.app()).onCreate();
        // Startup recalculates on worker threads, so the results are only read after they finish.
        TestData.awaitResults();

        TaxDataManager manager = TaxDataManager.getInstance();
        assertEquals("2023/24", manager.getYearKey());
        assertEquals(300000, manager.getTaxpayer().getIncomeAmount());
        // 2023/24: 300,000 - 132,000 = 168,000 charged 11,520, reduced by at most 3,000
        assertEquals(8520, manager.getCurrentPayable());
    }

    @Test
    public void businessProfitIsIncomeAndTheLossADeductionInPersonalAssessment() {
        TaxDataManager manager = TestData.single(300000, 18000);
        manager.setStatus(TestData.app(), 1);
        TaxProfile taxpayer = manager.getTaxpayer();
        // The profile returned by getTaxpayer is edited and passed back, and it is setTaxpayer
        // that starts the recalculation awaited next.
        taxpayer.business.ownedBusinesses.get(0).profit = 200000;
        manager.setTaxpayer(TestData.app(), taxpayer);
        TestData.awaitResults();

        // personal assessment: 500,000 - 18,000 - 132,000 = 350,000 charged 41,500, less 1,500
        assertEquals(40000, manager.getAllResults()[4].reliefTaxPayable);
        // separate taxation: salaries 7,500 + profits 13,500 is cheaper
        assertEquals(21000, manager.getCurrentPayable());

        // The same profile object is changed again, so the profit of 200,000 set above stays in
        // place.
        taxpayer.business.loss = 100000;
        manager.setTaxpayer(TestData.app(), taxpayer);
        TestData.awaitResults();
        // the loss brought forward lowers personal assessment to 250,000: 24,500 - 1,500
        assertEquals(23000, manager.getAllResults()[4].reliefTaxPayable);
    }

    @Test
    public void eachYearIsWorkedOutWithItsOwnRules() {
        TaxDataManager manager = TestData.couple(600000, 600000);
        TaxProfile taxpayer = manager.getTaxpayer();
        // Gives the first full-rate estate a rent and mortgage interest, so the couple has
        // property income besides salaries.
        PropertyRent estate = taxpayer.getFullRateEstates().get(0);
        estate.rent = 200000;
        estate.rentInterest = 100000;
        manager.setTaxpayer(TestData.app(), taxpayer);
        TestData.awaitResults();
        assertEquals(130320, manager.getResultByYear("2024/25").reliefTaxPayable);
        // 2020/21 comes to 17,000 less than 2024/25 for the same profile.
        assertEquals(113320, manager.getResultByYear("2020/21").reliefTaxPayable);

        // Changing the current year leaves both results as they were, so every year keeps its own
        // figures whichever year is selected.
        manager.changeYear(TestData.app(), "2020/21");
        TestData.awaitResults();
        assertEquals(113320, manager.getResultByYear("2020/21").reliefTaxPayable);
        assertEquals(130320, manager.getResultByYear("2024/25").reliefTaxPayable);
    }

    @Test
    public void theTwoLevelRateGoesToTheBusinessThatLeavesNoReliefUnused() {
        BusinessIncome business = new BusinessIncome();
        // An empty partnership list leaves only the two owned businesses to share the two-level
        // rate.
        business.partnershipBusinesses = new java.util.ArrayList<>();
        business.addOwnedBusiness();
        business.addOwnedBusiness();
        business.ownedBusinesses.get(0).profit = 15000;
        business.ownedBusinesses.get(1).profit = 10000;

        business.optimizeBusinessAllocation(25);

        // the first leaves 1,125 and 1,500 under the 1,500 reduction each; the second leaves 750 unused
        assertTrue(business.ownedBusinesses.get(0).useTwoLevel);
        assertFalse(business.ownedBusinesses.get(1).useTwoLevel);
    }

    @Test
    public void annuityDeductionIsCappedAtTheNetIncome() {
        TaxProfile taxpayer = TestData.single(40000, 0).getTaxpayer();
        taxpayer.personalDeduct.annuity = 70000;

        // Asking 70,000 against a net income of 40,000 allows only 40,000.
        assertEquals(40000, taxpayer.getValidAnnuityAmount(25, 0));
        assertEquals(40000, taxpayer.getValidAnnuity(25, 0));
        // The remainder is what was asked beyond the cap: 70,000 - 40,000 = 30,000.
        assertEquals(30000, taxpayer.getRemainingAnnuity(25));
    }

    @Test
    public void separateTaxationKeepsTheDisabledDependantAllowanceOfASingleTaxpayer() {
        TaxDataManager manager = TestData.single(300000, 0);
        TaxProfile taxpayer = manager.getTaxpayer();
        taxpayer.getFullRateEstates().get(0).rent = 100000;
        // Rent gives a second taxation route next to salaries; the disabled-dependant allowance
        // must appear in both sets of exemptions.
        taxpayer.supportDisabled.spouseNum = 1;
        manager.setTaxpayer(TestData.app(), taxpayer);
        TestData.awaitResults();

        // Index 0 is compared with index 4, the personal-assessment result, so both must count the
        // same allowances.
        assertEquals(manager.getAllResults()[0].exemptions, manager.getAllResults()[4].exemptions);
    }

    @Test
    public void aRaisedCapLetsTheOtherClaimBackUpToIt() {
        TaxDataManager manager = TestData.single(600000, 0);
        TaxProfile taxpayer = manager.getTaxpayer();
        taxpayer.supportChildren.inYearNum = 1;
        ExpenseItem interest = new ExpenseItem(TestData.app(), R.string.item_owner_interest, 0, 0, 0, 0);
        ExpenseItem rental = new ExpenseItem(TestData.app(), R.string.item_rental, 0, 0, 0, 0);
        // 2023/24 allows 100,000 of each; 2024/25 allows 120,000 of each with a child
        manager.changeYear(TestData.app(), "2023/24");
        rental.setValue(taxpayer, 120000);
        manager.changeYear(TestData.app(), "2024/25");
        interest.setValue(taxpayer, 120000);
        // Rental was entered under the 100,000 cap of 2023/24, yet once interest is set under
        // 2024/25 the full 120,000 is restored.
        assertEquals(120000, taxpayer.personalDeduct.rentalTotal);

        manager.changeYear(TestData.app(), "2023/24");
        interest.setValue(taxpayer, 120000);
        manager.changeYear(TestData.app(), "2024/25");
        rental.setValue(taxpayer, 120000);
        // The roles are swapped here, so the same result must hold for loan interest.
        assertEquals(120000, taxpayer.personalDeduct.loanInterestTotal);
    }
}
