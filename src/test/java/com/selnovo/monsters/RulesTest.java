/*
 * Checks rules against the real asset tables: rank thresholds in Util.getRank, the parsed rows
 * from Util.setInfo, and the floor on the shipping price. Before each test, ShukazyoActivity's
 * static counter is zeroed and Host.prepare resets the clock and the game's statics. The rank
 * helper stores three stats and reads the rank back, so each assertion moves one input across a
 * boundary.
 */
package com.selnovo.monsters;

import static com.selnovo.monsters.ShippingTest.app;
import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowSystem;

import com.fenvilix.lib.Util;
import com.selnovo.monsters.activities.ShukazyoActivity;
import com.selnovo.monsters.db.PrefDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void reset() {
        ShukazyoActivity.mSubShukazyo = 0;
        Host.prepare();
    }

    /**
     * Writes discipline, fullness and total stamina, then asks for the rank with everything else
     * as stored.
     */
    private static String rank(int shitsuke, int manpuku, int totalStamina) {
        PrefDAO.setShitsuke(app(), shitsuke);
        PrefDAO.setManpuku(app(), manpuku);
        PrefDAO.setTotalStamina(app(), totalStamina);
        return Util.getRank(app());
    }

    /** Rule: Util.getRank passes a rank.csv row only above all three thresholds, else E. */
    @Test
    public void rankThresholds() {
        Util.setInfo(app());
        PrefDAO.setEggId(app(), 1);
        long now = ShadowSystem.currentTimeMillis();
        PrefDAO.setEggTime(app(), now);
        assertEquals("E", Util.getRank(app()));
        // Each pair lowers one input by one from a passing value: 91 passes S but 90 falls to A,
        // so every threshold must be exceeded strictly.
        assertEquals("S", rank(91, 8, 8));
        assertEquals("A", rank(90, 8, 8));
        assertEquals("A", rank(91, 7, 8));
        assertEquals("A", rank(76, 7, 7));
        assertEquals("B", rank(75, 7, 7));
        assertEquals("B", rank(76, 6, 7));
        assertEquals("B", rank(76, 7, 6));
        assertEquals("B", rank(61, 6, 5));
        assertEquals("C", rank(60, 6, 5));
        assertEquals("C", rank(61, 5, 5));
        assertEquals("C", rank(46, 5, 4));
        assertEquals("D", rank(45, 5, 4));
        assertEquals("D", rank(46, 4, 4));
        assertEquals("D", rank(46, 5, 3));
        assertEquals("D", rank(31, 3, 2));
        assertEquals("E", rank(30, 3, 2));
        assertEquals("E", rank(31, 2, 2));
        assertEquals("E", rank(31, 3, 1));
        // 10 * 45 * 60,000 ms is 450 minutes since the egg. With stats that gave S, the rank is
        // now C, so elapsed time also lowers it.
        PrefDAO.setEggTime(app(), now - 10 * 45 * 60_000L);
        assertEquals("C", rank(91, 8, 8));
    }

    /** Rule: Util.setInfo parses the four asset CSVs into typed rows. */
    @Test
    public void setInfoParsesAssets() {
        // Clearing the tables makes the counts below come from this setInfo call, not from rows
        // left by another test.
        Util.mEggsInfo = null;
        Util.mMonstersInfo = null;
        Util.mMonstersInfo2 = null;
        Util.mRankInfo = null;
        Util.setInfo(app());
        assertEquals(7, Util.mEggsInfo.size());
        assertEquals(49, Util.mMonstersInfo.size());
        assertEquals(49, Util.mMonstersInfo2.size());
        assertEquals(6, Util.mRankInfo.size());

        HashMap<String, Object> egg = Util.mEggsInfo.get(2);
        assertEquals(3, egg.get("eId"));
        assertEquals("青苔蛋", egg.get("eName"));
        assertEquals(1800, egg.get("ePrice"));
        assertEquals(5760, egg.get("eLimit"));
        assertEquals(55, egg.get("eChange"));
        assertEquals(600, egg.get("eShinka1"));
        assertEquals(1200, egg.get("eShinka2"));
        // assertEquals on objects compares boxed values, so eKeisu must be parsed as a Float for
        // 1.3f to match.
        assertEquals(1.3f, egg.get("eKeisu"));
        assertEquals("长着一层软软的青苔。闻起来像雨后的草地。", egg.get("eDesc"));
        assertEquals(20, egg.get("eStamina"));

        // Index 22 holds id 23, as ids run one above their index.
        HashMap<String, Object> monster = Util.mMonstersInfo.get(22);
        Object[] expected = {23, 4, "闪羽雀", 4, 3, 64, 3, 2, 2, 25, 26, 3000, 85};
        String[] keys = {"mId", "mEgg", "mName", "mAttr", "mRare", "mMin", "mWari", "mIkusei", "mUnchi",
            "mPower", "mLife", "mShuka", "mScale"};
        for (int i = 0; i < keys.length; i++) {
            // The key name is the failure message, so a mismatch names its column.
            assertEquals(keys[i], expected[i], monster.get(keys[i]));
        }
        assertEquals("能让太阳暂时变暗的王者。图鉴最后的谜。", Util.mMonstersInfo2.get(48).get("mDesc"));

        // Index 4 of the rank table is the D row.
        HashMap<String, Object> rankD = Util.mRankInfo.get(4);
        assertEquals("D", rankD.get("rRank"));
        assertEquals(30, rankD.get("rShitsuke"));
        assertEquals(2, rankD.get("rManpuku"));
        assertEquals(15, rankD.get("rTraining"));
        assertEquals(0.9f, rankD.get("rKeisu"));
    }

    /** Rule: the shipping price is never below the egg's price (rank E: 700 x 0.7 = 490 < 500). */
    @Test
    public void salePriceFloor() {
        PrefDAO.setBootInit(app(), true);
        ShippingTest.raised(4, 30, 2, 0);
        ShukazyoActivity shop = (ShukazyoActivity) ShippingTest.openTab(R.id.shukazyo_button).get();
        assertEquals("500G", ShippingTest.text(shop.getWindow().getDecorView(), R.id.assessment));
    }
}
