package com.alsarix.salariestax;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.expense.TaxDataManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class TmpIssue5ShotTest {
    @Test
    public void shots() throws Exception {
        TaxDataManager.getInstance().setStatus(TestData.app(), 1);
        TestData.single(300000, 5000);
        for (int type = 0; type < 5; type++) {
            ActivityHome home = Robolectric.buildActivity(ActivityHome.class,
                    new Intent(TestData.app(), ActivityHome.class).putExtra("type", type)).setup().get();
            TestData.awaitResults();
            View v = home.getWindow().getDecorView();
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 2000);
            Bitmap b = Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("/tmp/issue5-tab" + type + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
