package com.alsarix.salariestax;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.expense.TaxDataManager;
import app.expense.TaxResult;
import app.storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class TaxDataManagerTest {

    @Test
    public void singleTaxpayerPaysProgressiveTaxLessReduction() {
        TaxDataManager manager = TestData.single(500000, 18000);

        assertEquals("2024/25", manager.getYearKey());
        assertEquals(40000, manager.getCurrentPayable());
    }

    @Test
    public void coupleGetsTheLowerOfJointAndSeparateAssessment() {
        TaxDataManager manager = TestData.couple(600000, 300000);

        TaxResult joint = manager.getAllResults()[3];
        assertEquals(88620, joint.reliefTaxPayable);
        assertEquals(70080, manager.getJointResultA().reliefTaxPayable + manager.getJointResultB().reliefTaxPayable);
        assertEquals(70080, manager.getCurrentPayable());
    }

    @Test
    public void applicationLoadsTheSavedYearAndProfile() {
        TestData.single(300000, 0);
        SettingsStore.putString2(TestData.app(), "year", "2023/24");

        ((XFSApp) TestData.app()).onCreate();
        TestData.awaitResults();

        TaxDataManager manager = TaxDataManager.getInstance();
        assertEquals("2023/24", manager.getYearKey());
        assertEquals(300000, manager.getTaxpayer().getIncomeAmount());
        // 2023/24: 300,000 - 132,000 = 168,000 charged 11,520, reduced by at most 3,000
        assertEquals(8520, manager.getCurrentPayable());
    }
}
