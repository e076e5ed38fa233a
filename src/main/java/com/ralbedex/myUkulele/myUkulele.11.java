package com.ralbedex.myUkulele;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.view.View;

/**
 * These suppressions only silence lint checks on this class. They change nothing at run time.
 */
@SuppressLint({"DefaultLocale", "ClickableViewAccessibility", "InflateParams"})
public class myUkulele extends Activity implements View.OnTouchListener, SensorEventListener
{
    // Shared by every instance because it is static. This class never allocates it, so it must
    // already point to an array before Initialize runs. If it is null, the first write throws
    // NullPointerException. The first dimension must be larger than 2512, the highest id written,
    // and every row written needs length of at least 5, because strings use indices 1 to 4 and
    // index 0 is left untouched. A row that is too short throws ArrayIndexOutOfBoundsException
    // partway through, and the rows written before it keep their new values.
    public static int[][] chords;

    // Fills the shared chord table, then starts a new slide_task as the very last step, so the
    // task only exists once every row below holds its values. Each call starts one more task.
    // Calling it again rewrites the same numbers into the same static rows.
    private void Initialize() {
        // each row holds the fret positions of strings 1 to 4 for one chord id
        chords[0][1] = 0;chords[0][2] = 0;chords[0][3] = 0;chords[0][4] = 0;
        // A chord id is block times 100 plus an entry from 1 to 12. For example, id 1105 is entry
        // 5 of block 11, and id 212 is entry 12 of block 2. Blocks 3, 4, 9, 10, 13 and 14 are
        // never written. Their ids keep whatever the array already held.
        chords[101][1] = 0; chords[101][2] = 0; chords[101][3] = 0; chords[101][4] = 3;
        chords[102][1] = 1; chords[102][2] = 1; chords[102][3] = 1; chords[102][4] = 4;
        chords[103][1] = 2; chords[103][2] = 2; chords[103][3] = 2; chords[103][4] = 0;
        chords[104][1] = 0; chords[104][2] = 3; chords[104][3] = 3; chords[104][4] = 1;
        chords[105][1] = 4; chords[105][2] = 4; chords[105][3] = 4; chords[105][4] = 2;
        chords[106][1] = 2; chords[106][2] = 0; chords[106][3] = 1; chords[106][4] = 0;
        chords[107][1] = 3; chords[107][2] = 1; chords[107][3] = 2; chords[107][4] = 1;
        chords[108][1] = 0; chords[108][2] = 2; chords[108][3] = 3; chords[108][4] = 2;
        chords[109][1] = 1; chords[109][2] = 3; chords[109][3] = 4; chords[109][4] = 3;
        chords[110][1] = 2; chords[110][2] = 1; chords[110][3] = 0; chords[110][4] = 0;
        chords[111][1] = 3; chords[111][2] = 2; chords[111][3] = 1; chords[111][4] = 1;
        chords[112][1] = 4; chords[112][2] = 3; chords[112][3] = 2; chords[112][4] = 2;
        chords[201][1] = 0; chords[201][2] = 0; chords[201][3] = 0; chords[201][4] = 2;
        chords[202][1] = 1; chords[202][2] = 1; chords[202][3] = 1; chords[202][4] = 3;
        chords[203][1] = 2; chords[203][2] = 2; chords[203][3] = 2; chords[203][4] = 4;
        chords[204][1] = 3; chords[204][2] = 3; chords[204][3] = 3; chords[204][4] = 5;
        chords[205][1] = 1; chords[205][2] = 3; chords[205][3] = 0; chords[205][4] = 2;
        chords[206][1] = 2; chords[206][2] = 4; chords[206][3] = 1; chords[206][4] = 3;
        chords[207][1] = 3; chords[207][2] = 5; chords[207][3] = 2; chords[207][4] = 4;
        chords[208][1] = 0; chords[208][2] = 2; chords[208][3] = 2; chords[208][4] = 2;
        chords[209][1] = 1; chords[209][2] = 3; chords[209][3] = 3; chords[209][4] = 3;
        chords[210][1] = 1; chords[210][2] = 1; chords[210][3] = 0; chords[210][4] = 0;
        chords[211][1] = 3; chords[211][2] = 2; chords[211][3] = 1; chords[211][4] = 0;
        chords[212][1] = 4; chords[212][2] = 3; chords[212][3] = 2; chords[212][4] = 1;
        // The blocks are not written in numeric order; here block 11 follows block 2. Every id is
        // assigned exactly once, so reordering these statements does not change the finished
        // table.
        chords[1101][1] = 4; chords[1101][2] = 3; chords[1101][3] = 3; chords[1101][4] = 3;
        chords[1102][1] = 1; chords[1102][2] = 1; chords[1102][3] = 0; chords[1102][4] = 3;
        chords[1103][1] = 2; chords[1103][2] = 2; chords[1103][3] = 1; chords[1103][4] = 4;
        chords[1104][1] = 3; chords[1104][2] = 3; chords[1104][3] = 2; chords[1104][4] = 5;
        chords[1105][1] = 0; chords[1105][2] = 3; chords[1105][3] = 0; chords[1105][4] = 2;
        chords[1106][1] = 1; chords[1106][2] = 4; chords[1106][3] = 1; chords[1106][4] = 3;
        chords[1107][1] = 2; chords[1107][2] = 5; chords[1107][3] = 2; chords[1107][4] = 4;
        chords[1108][1] = 0; chords[1108][2] = 2; chords[1108][3] = 2; chords[1108][4] = 1;
        chords[1109][1] = 0; chords[1109][2] = 3; chords[1109][3] = 4; chords[1109][4] = 2;
        chords[1110][1] = 1; chords[1110][2] = 0; chords[1110][3] = 0; chords[1110][4] = 0;
        chords[1111][1] = 2; chords[1111][2] = 1; chords[1111][3] = 1; chords[1111][4] = 1;
        chords[1112][1] = 3; chords[1112][2] = 2; chords[1112][3] = 2; chords[1112][4] = 2;
        // Each statement writes four separate cells. Keep all four in step when editing an entry,
        // or the row will mix old and new fret numbers.
        chords[501][1] = 0; chords[501][2] = 3; chords[501][3] = 3; chords[501][4] = 3;
        chords[502][1] = 1; chords[502][2] = 4; chords[502][3] = 4; chords[502][4] = 4;
        chords[503][1] = 2; chords[503][2] = 2; chords[503][3] = 1; chords[503][4] = 0;
        chords[504][1] = 3; chords[504][2] = 3; chords[504][3] = 2; chords[504][4] = 1;
        chords[505][1] = 0; chords[505][2] = 4; chords[505][3] = 3; chords[505][4] = 2;
        chords[506][1] = 1; chords[506][2] = 0; chords[506][3] = 1; chords[506][4] = 3;
        chords[507][1] = 2; chords[507][2] = 1; chords[507][3] = 2; chords[507][4] = 0;
        chords[508][1] = 0; chords[508][2] = 2; chords[508][3] = 3; chords[508][4] = 1;
        chords[509][1] = 1; chords[509][2] = 3; chords[509][3] = 4; chords[509][4] = 2;
        chords[510][1] = 2; chords[510][2] = 0; chords[510][3] = 0; chords[510][4] = 0;
        chords[511][1] = 3; chords[511][2] = 1; chords[511][3] = 1; chords[511][4] = 1;
        chords[512][1] = 4; chords[512][2] = 2; chords[512][3] = 2; chords[512][4] = 2;
        chords[601][1] = 0; chords[601][2] = 3; chords[601][3] = 3; chords[601][4] = 0;
        chords[602][1] = 1; chords[602][2] = 4; chords[602][3] = 4; chords[602][4] = 1;
        chords[603][1] = 2; chords[603][2] = 2; chords[603][3] = 1; chords[603][4] = 2;
        chords[604][1] = 3; chords[604][2] = 0; chords[604][3] = 2; chords[604][4] = 1;
        chords[605][1] = 4; chords[605][2] = 4; chords[605][3] = 3; chords[605][4] = 4;
        chords[606][1] = 1; chords[606][2] = 2; chords[606][3] = 1; chords[606][4] = 3;
        chords[607][1] = 2; chords[607][2] = 3; chords[607][3] = 2; chords[607][4] = 4;
        chords[608][1] = 0; chords[608][2] = 2; chords[608][3] = 0; chords[608][4] = 1;
        chords[609][1] = 1; chords[609][2] = 3; chords[609][3] = 1; chords[609][4] = 2;
        chords[610][1] = 2; chords[610][2] = 0; chords[610][3] = 2; chords[610][4] = 0;
        chords[611][1] = 3; chords[611][2] = 1; chords[611][3] = 3; chords[611][4] = 1;
        chords[612][1] = 1; chords[612][2] = 2; chords[612][3] = 2; chords[612][4] = 2;
        chords[701][1] = 3; chords[701][2] = 3; chords[701][3] = 3; chords[701][4] = 3;
        chords[702][1] = 1; chords[702][2] = 4; chords[702][3] = 4; chords[702][4] = 2;
        chords[703][1] = 2; chords[703][2] = 2; chords[703][3] = 1; chords[703][4] = 3;
        chords[704][1] = 3; chords[704][2] = 1; chords[704][3] = 2; chords[704][4] = 1;
        chords[705][1] = 0; chords[705][2] = 2; chords[705][3] = 0; chords[705][4] = 2;
        chords[706][1] = 1; chords[706][2] = 3; chords[706][3] = 1; chords[706][4] = 3;
        chords[707][1] = 2; chords[707][2] = 4; chords[707][3] = 2; chords[707][4] = 4;
        chords[708][1] = 0; chords[708][2] = 2; chords[708][3] = 1; chords[708][4] = 1;
        chords[709][1] = 1; chords[709][2] = 3; chords[709][3] = 2; chords[709][4] = 2;
        // Entry 10 of block 7 is all open strings, the same values as row 0 and row 1801. These
        // are still distinct rows, so editing one leaves the others as they are.
        chords[710][1] = 0; chords[710][2] = 0; chords[710][3] = 0; chords[710][4] = 0;
        chords[711][1] = 3; chords[711][2] = 1; chords[711][3] = 4; chords[711][4] = 1;
        chords[712][1] = 2; chords[712][2] = 2; chords[712][3] = 2; chords[712][4] = 2;

        // Entry 4 of block 8 reaches fret 6 on string 4. Together with 1707, these are the largest
        // fret numbers anywhere in the table, so the table's values run from 0 to 6.
        chords[801][1] = 5; chords[801][2] = 3; chords[801][3] = 3; chords[801][4] = 5;
        chords[802][1] = 1; chords[802][2] = 3; chords[802][3] = 0; chords[802][4] = 4;
        chords[803][1] = 2; chords[803][2] = 5; chords[803][3] = 0; chords[803][4] = 5;
        chords[804][1] = 3; chords[804][2] = 5; chords[804][3] = 2; chords[804][4] = 6;
        chords[805][1] = 0; chords[805][2] = 4; chords[805][3] = 2; chords[805][4] = 2;
        chords[806][1] = 0; chords[806][2] = 5; chords[806][3] = 4; chords[806][4] = 3;
        chords[807][1] = 1; chords[807][2] = 1; chords[807][3] = 2; chords[807][4] = 0;
        chords[808][1] = 2; chords[808][2] = 2; chords[808][3] = 3; chords[808][4] = 1;
        chords[809][1] = 3; chords[809][2] = 3; chords[809][3] = 4; chords[809][4] = 2;
        chords[810][1] = 2; chords[810][2] = 0; chords[810][3] = 0; chords[810][4] = 2;
        chords[811][1] = 3; chords[811][2] = 1; chords[811][3] = 1; chords[811][4] = 3;
        chords[812][1] = 4; chords[812][2] = 2; chords[812][3] = 2; chords[812][4] = 4;

        // Block 17 appears here, ahead of blocks 12 and 15. Its entries 2 and 8 hold the same
        // frets, and from entry 2 to entry 7 each string rises by one fret per step. For example,
        // 1702 is 0,1,0,1 and 1707 is 5,6,5,6.
        chords[1701][1] = 2; chords[1701][2] = 3; chords[1701][3] = 2; chords[1701][4] = 3;
        chords[1702][1] = 0; chords[1702][2] = 1; chords[1702][3] = 0; chords[1702][4] = 1;
        chords[1703][1] = 1; chords[1703][2] = 2; chords[1703][3] = 1; chords[1703][4] = 2;
        chords[1704][1] = 2; chords[1704][2] = 3; chords[1704][3] = 2; chords[1704][4] = 3;
        chords[1705][1] = 3; chords[1705][2] = 4; chords[1705][3] = 3; chords[1705][4] = 4;
        chords[1706][1] = 4; chords[1706][2] = 5; chords[1706][3] = 4; chords[1706][4] = 5;
        chords[1707][1] = 5; chords[1707][2] = 6; chords[1707][3] = 5; chords[1707][4] = 6;
        chords[1708][1] = 0; chords[1708][2] = 1; chords[1708][3] = 0; chords[1708][4] = 1;
        chords[1709][1] = 1; chords[1709][2] = 2; chords[1709][3] = 1; chords[1709][4] = 2;
        chords[1710][1] = 2; chords[1710][2] = 3; chords[1710][3] = 2; chords[1710][4] = 3;
        chords[1711][1] = 3; chords[1711][2] = 4; chords[1711][3] = 3; chords[1711][4] = 4;
        chords[1712][1] = 4; chords[1712][2] = 5; chords[1712][3] = 4; chords[1712][4] = 5;
        // In block 12, entries 1, 5 and 9 hold identical frets, as do 2, 6 and 10, then 3, 7 and
        // 11, and then 4, 8 and 12. They are separate rows, so changing one does not update its
        // repeats.
        chords[1201][1] = 1; chords[1201][2] = 0; chords[1201][3] = 0; chords[1201][4] = 3;
        chords[1202][1] = 2; chords[1202][2] = 1; chords[1202][3] = 1; chords[1202][4] = 0;
        chords[1203][1] = 3; chords[1203][2] = 2; chords[1203][3] = 2; chords[1203][4] = 1;
        chords[1204][1] = 0; chords[1204][2] = 3; chords[1204][3] = 3; chords[1204][4] = 2;
        chords[1205][1] = 1; chords[1205][2] = 0; chords[1205][3] = 0; chords[1205][4] = 3;
        chords[1206][1] = 2; chords[1206][2] = 1; chords[1206][3] = 1; chords[1206][4] = 0;
        chords[1207][1] = 3; chords[1207][2] = 2; chords[1207][3] = 2; chords[1207][4] = 1;
        chords[1208][1] = 0; chords[1208][2] = 3; chords[1208][3] = 3; chords[1208][4] = 2;
        chords[1209][1] = 1; chords[1209][2] = 0; chords[1209][3] = 0; chords[1209][4] = 3;
        chords[1210][1] = 2; chords[1210][2] = 1; chords[1210][3] = 1; chords[1210][4] = 0;
        chords[1211][1] = 3; chords[1211][2] = 2; chords[1211][3] = 2; chords[1211][4] = 1;
        chords[1212][1] = 0; chords[1212][2] = 3; chords[1212][3] = 3; chords[1212][4] = 2;
        // Blocks 15 and 16 share several rows. For example, 1506 and 1601 are both 0,0,1,3, and
        // 1508 and 1603 are both 0,2,3,0. Editing one block does not change the other.
        chords[1501][1] = 0; chords[1501][2] = 2; chords[1501][3] = 3; chords[1501][4] = 3;
        chords[1502][1] = 1; chords[1502][2] = 3; chords[1502][3] = 4; chords[1502][4] = 4;
        chords[1503][1] = 2; chords[1503][2] = 2; chords[1503][3] = 0; chords[1503][4] = 0;
        chords[1504][1] = 3; chords[1504][2] = 3; chords[1504][3] = 1; chords[1504][4] = 1;
        chords[1505][1] = 4; chords[1505][2] = 4; chords[1505][3] = 2; chords[1505][4] = 2;
        chords[1506][1] = 0; chords[1506][2] = 0; chords[1506][3] = 1; chords[1506][4] = 3;
        chords[1507][1] = 1; chords[1507][2] = 1; chords[1507][3] = 2; chords[1507][4] = 4;
        chords[1508][1] = 0; chords[1508][2] = 2; chords[1508][3] = 3; chords[1508][4] = 0;
        chords[1509][1] = 1; chords[1509][2] = 3; chords[1509][3] = 4; chords[1509][4] = 1;
        chords[1510][1] = 2; chords[1510][2] = 4; chords[1510][3] = 5; chords[1510][4] = 2;
        chords[1511][1] = 3; chords[1511][2] = 0; chords[1511][3] = 1; chords[1511][4] = 1;
        chords[1512][1] = 4; chords[1512][2] = 1; chords[1512][3] = 2; chords[1512][4] = 2;
        chords[1601][1] = 0; chords[1601][2] = 0; chords[1601][3] = 1; chords[1601][4] = 3;
        chords[1602][1] = 1; chords[1602][2] = 1; chords[1602][3] = 2; chords[1602][4] = 4;
        chords[1603][1] = 0; chords[1603][2] = 2; chords[1603][3] = 3; chords[1603][4] = 0;
        chords[1604][1] = 1; chords[1604][2] = 3; chords[1604][3] = 4; chords[1604][4] = 1;
        chords[1605][1] = 2; chords[1605][2] = 4; chords[1605][3] = 5; chords[1605][4] = 2;
        chords[1606][1] = 3; chords[1606][2] = 0; chords[1606][3] = 1; chords[1606][4] = 1;
        chords[1607][1] = 4; chords[1607][2] = 1; chords[1607][3] = 2; chords[1607][4] = 2;
        chords[1608][1] = 0; chords[1608][2] = 2; chords[1608][3] = 3; chords[1608][4] = 3;
        chords[1609][1] = 1; chords[1609][2] = 3; chords[1609][3] = 4; chords[1609][4] = 4;
        chords[1610][1] = 2; chords[1610][2] = 2; chords[1610][3] = 0; chords[1610][4] = 0;
        chords[1611][1] = 3; chords[1611][2] = 3; chords[1611][3] = 1; chords[1611][4] = 1;
        chords[1612][1] = 4; chords[1612][2] = 4; chords[1612][3] = 2; chords[1612][4] = 2;
        // Block 18 starts with four rows where all strings sit on the same fret, from 0 up to 3.
        chords[1801][1] = 0; chords[1801][2] = 0; chords[1801][3] = 0; chords[1801][4] = 0;
        chords[1802][1] = 1; chords[1802][2] = 1; chords[1802][3] = 1; chords[1802][4] = 1;
        chords[1803][1] = 2; chords[1803][2] = 2; chords[1803][3] = 2; chords[1803][4] = 2;
        chords[1804][1] = 3; chords[1804][2] = 3; chords[1804][3] = 3; chords[1804][4] = 3;
        chords[1805][1] = 1; chords[1805][2] = 1; chords[1805][3] = 0; chords[1805][4] = 2;
        chords[1806][1] = 2; chords[1806][2] = 2; chords[1806][3] = 1; chords[1806][4] = 3;
        chords[1807][1] = 3; chords[1807][2] = 3; chords[1807][3] = 2; chords[1807][4] = 4;
        chords[1808][1] = 0; chords[1808][2] = 2; chords[1808][3] = 0; chords[1808][4] = 2;
        chords[1809][1] = 1; chords[1809][2] = 3; chords[1809][3] = 1; chords[1809][4] = 3;
        chords[1810][1] = 2; chords[1810][2] = 1; chords[1810][3] = 2; chords[1810][4] = 0;
        chords[1811][1] = 0; chords[1811][2] = 2; chords[1811][3] = 1; chords[1811][4] = 1;
        chords[1812][1] = 1; chords[1812][2] = 3; chords[1812][3] = 2; chords[1812][4] = 2;
        chords[1901][1] = 2; chords[1901][2] = 2; chords[1901][3] = 0; chords[1901][4] = 3;
        chords[1902][1] = 3; chords[1902][2] = 3; chords[1902][3] = 1; chords[1902][4] = 4;
        chords[1903][1] = 4; chords[1903][2] = 4; chords[1903][3] = 2; chords[1903][4] = 5;
        chords[1904][1] = 0; chords[1904][2] = 3; chords[1904][3] = 1; chords[1904][4] = 3;
        chords[1905][1] = 1; chords[1905][2] = 4; chords[1905][3] = 2; chords[1905][4] = 4;
        chords[1906][1] = 0; chords[1906][2] = 2; chords[1906][3] = 1; chords[1906][4] = 0;
        chords[1907][1] = 1; chords[1907][2] = 3; chords[1907][3] = 2; chords[1907][4] = 1;
        chords[1908][1] = 2; chords[1908][2] = 4; chords[1908][3] = 3; chords[1908][4] = 2;
        chords[1909][1] = 1; chords[1909][2] = 0; chords[1909][3] = 1; chords[1909][4] = 1;
        chords[1910][1] = 2; chords[1910][2] = 1; chords[1910][3] = 2; chords[1910][4] = 2;
        chords[1911][1] = 3; chords[1911][2] = 2; chords[1911][3] = 3; chords[1911][4] = 3;
        chords[1912][1] = 4; chords[1912][2] = 3; chords[1912][3] = 4; chords[1912][4] = 4;
        chords[2001][1] = 0; chords[2001][2] = 0; chords[2001][3] = 0; chords[2001][4] = 1;
        chords[2002][1] = 1; chords[2002][2] = 1; chords[2002][3] = 1; chords[2002][4] = 2;
        chords[2003][1] = 2; chords[2003][2] = 2; chords[2003][3] = 2; chords[2003][4] = 3;
        chords[2004][1] = 3; chords[2004][2] = 1; chords[2004][3] = 3; chords[2004][4] = 1;
        chords[2005][1] = 1; chords[2005][2] = 2; chords[2005][3] = 0; chords[2005][4] = 2;
        chords[2006][1] = 2; chords[2006][2] = 3; chords[2006][3] = 1; chords[2006][4] = 3;
        chords[2007][1] = 3; chords[2007][2] = 4; chords[2007][3] = 2; chords[2007][4] = 1;
        chords[2008][1] = 0; chords[2008][2] = 2; chords[2008][3] = 1; chords[2008][4] = 2;
        chords[2009][1] = 1; chords[2009][2] = 0; chords[2009][3] = 2; chords[2009][4] = 3;
        chords[2010][1] = 0; chords[2010][2] = 1; chords[2010][3] = 0; chords[2010][4] = 0;
        chords[2011][1] = 1; chords[2011][2] = 2; chords[2011][3] = 1; chords[2011][4] = 1;
        chords[2012][1] = 2; chords[2012][2] = 3; chords[2012][3] = 2; chords[2012][4] = 2;
        chords[2101][1] = 0; chords[2101][2] = 0; chords[2101][3] = 1; chords[2101][4] = 1;
        chords[2102][1] = 1; chords[2102][2] = 1; chords[2102][3] = 2; chords[2102][4] = 2;
        chords[2103][1] = 2; chords[2103][2] = 2; chords[2103][3] = 3; chords[2103][4] = 3;
        chords[2104][1] = 3; chords[2104][2] = 3; chords[2104][3] = 4; chords[2104][4] = 4;
        chords[2105][1] = 2; chords[2105][2] = 2; chords[2105][3] = 0; chords[2105][4] = 2;
        chords[2106][1] = 3; chords[2106][2] = 3; chords[2106][3] = 1; chords[2106][4] = 3;
        chords[2107][1] = 4; chords[2107][2] = 4; chords[2107][3] = 2; chords[2107][4] = 4;
        chords[2108][1] = 0; chords[2108][2] = 2; chords[2108][3] = 1; chords[2108][4] = 3;
        chords[2109][1] = 1; chords[2109][2] = 3; chords[2109][3] = 2; chords[2109][4] = 4;
        chords[2110][1] = 0; chords[2110][2] = 2; chords[2110][3] = 0; chords[2110][4] = 0;
        chords[2111][1] = 1; chords[2111][2] = 3; chords[2111][3] = 1; chords[2111][4] = 1;
        chords[2112][1] = 2; chords[2112][2] = 4; chords[2112][3] = 2; chords[2112][4] = 2;
        // Entries 2 and 8 of block 22 are both 0,1,1,2, and entries 5 and 11 are both 1,2,0,1.
        // Each id is still its own row.
        chords[2201][1] = 3; chords[2201][2] = 4; chords[2201][3] = 2; chords[2201][4] = 3;
        chords[2202][1] = 0; chords[2202][2] = 1; chords[2202][3] = 1; chords[2202][4] = 2;
        chords[2203][1] = 1; chords[2203][2] = 2; chords[2203][3] = 2; chords[2203][4] = 3;
        chords[2204][1] = 2; chords[2204][2] = 3; chords[2204][3] = 3; chords[2204][4] = 4;
        chords[2205][1] = 1; chords[2205][2] = 2; chords[2205][3] = 0; chords[2205][4] = 1;
        chords[2206][1] = 2; chords[2206][2] = 3; chords[2206][3] = 1; chords[2206][4] = 2;
        chords[2207][1] = 3; chords[2207][2] = 4; chords[2207][3] = 2; chords[2207][4] = 3;
        chords[2208][1] = 0; chords[2208][2] = 1; chords[2208][3] = 1; chords[2208][4] = 2;
        chords[2209][1] = 1; chords[2209][2] = 2; chords[2209][3] = 2; chords[2209][4] = 3;
        chords[2210][1] = 2; chords[2210][2] = 3; chords[2210][3] = 3; chords[2210][4] = 4;
        chords[2211][1] = 1; chords[2211][2] = 2; chords[2211][3] = 0; chords[2211][4] = 1;
        chords[2212][1] = 2; chords[2212][2] = 3; chords[2212][3] = 1; chords[2212][4] = 2;
        chords[2301][1] = 1; chords[2301][2] = 0; chords[2301][3] = 0; chords[2301][4] = 1;
        chords[2302][1] = 2; chords[2302][2] = 1; chords[2302][3] = 1; chords[2302][4] = 2;
        chords[2303][1] = 3; chords[2303][2] = 2; chords[2303][3] = 2; chords[2303][4] = 3;
        chords[2304][1] = 4; chords[2304][2] = 3; chords[2304][3] = 3; chords[2304][4] = 4;
        chords[2305][1] = 1; chords[2305][2] = 2; chords[2305][3] = 0; chords[2305][4] = 3;
        chords[2306][1] = 2; chords[2306][2] = 3; chords[2306][3] = 1; chords[2306][4] = 4;
        chords[2307][1] = 3; chords[2307][2] = 4; chords[2307][3] = 2; chords[2307][4] = 5;
        chords[2308][1] = 0; chords[2308][2] = 3; chords[2308][3] = 1; chords[2308][4] = 2;
        chords[2309][1] = 1; chords[2309][2] = 4; chords[2309][3] = 2; chords[2309][4] = 3;
        chords[2310][1] = 0; chords[2310][2] = 1; chords[2310][3] = 1; chords[2310][4] = 0;
        chords[2311][1] = 1; chords[2311][2] = 2; chords[2311][3] = 2; chords[2311][4] = 1;
        chords[2312][1] = 2; chords[2312][2] = 3; chords[2312][3] = 3; chords[2312][4] = 2;
        chords[2401][1] = 0; chords[2401][2] = 2; chords[2401][3] = 0; chords[2401][4] = 1;
        chords[2402][1] = 1; chords[2402][2] = 3; chords[2402][3] = 1; chords[2402][4] = 2;
        chords[2403][1] = 2; chords[2403][2] = 4; chords[2403][3] = 2; chords[2403][4] = 3;
        chords[2404][1] = 0; chords[2404][2] = 1; chords[2404][3] = 1; chords[2404][4] = 1;
        chords[2405][1] = 1; chords[2405][2] = 2; chords[2405][3] = 2; chords[2405][4] = 2;
        chords[2406][1] = 2; chords[2406][2] = 3; chords[2406][3] = 3; chords[2406][4] = 3;
        chords[2407][1] = 1; chords[2407][2] = 1; chords[2407][3] = 0; chords[2407][4] = 1;
        chords[2408][1] = 2; chords[2408][2] = 2; chords[2408][3] = 1; chords[2408][4] = 2;
        chords[2409][1] = 3; chords[2409][2] = 3; chords[2409][3] = 2; chords[2409][4] = 3;
        chords[2410][1] = 0; chords[2410][2] = 1; chords[2410][3] = 0; chords[2410][4] = 2;
        chords[2411][1] = 1; chords[2411][2] = 2; chords[2411][3] = 1; chords[2411][4] = 3;
        chords[2412][1] = 2; chords[2412][2] = 3; chords[2412][3] = 2; chords[2412][4] = 4;
        // Block 25 is the highest block written, so 2512 is the largest index the first dimension
        // must accept.
        chords[2501][1] = 3; chords[2501][2] = 3; chords[2501][3] = 2; chords[2501][4] = 3;
        chords[2502][1] = 0; chords[2502][2] = 1; chords[2502][3] = 0; chords[2502][4] = 2;
        chords[2503][1] = 1; chords[2503][2] = 2; chords[2503][3] = 1; chords[2503][4] = 3;
        chords[2504][1] = 2; chords[2504][2] = 3; chords[2504][3] = 2; chords[2504][4] = 4;
        chords[2505][1] = 0; chords[2505][2] = 2; chords[2505][3] = 0; chords[2505][4] = 1;
        chords[2506][1] = 1; chords[2506][2] = 3; chords[2506][3] = 1; chords[2506][4] = 2;
        chords[2507][1] = 2; chords[2507][2] = 4; chords[2507][3] = 2; chords[2507][4] = 3;
        chords[2508][1] = 0; chords[2508][2] = 1; chords[2508][3] = 1; chords[2508][4] = 1;
        chords[2509][1] = 1; chords[2509][2] = 2; chords[2509][3] = 2; chords[2509][4] = 2;
        chords[2510][1] = 2; chords[2510][2] = 3; chords[2510][3] = 3; chords[2510][4] = 3;
        chords[2511][1] = 1; chords[2511][2] = 1; chords[2511][3] = 0; chords[2511][4] = 1;
        chords[2512][1] = 2; chords[2512][2] = 2; chords[2512][3] = 1; chords[2512][4] = 2;

        // start the slide task
        new slide_task().execute();
    }

}
