/*
 * Checks each QuatetixApi call against what Robolectric records: the broadcast actions the
 * application sent, in order, the extras on those intents, and values written to or read from the
 * Settings System and Global tables. Most tests make several calls and then compare the whole
 * recorded action list, so a call that sends an extra broadcast, or none, fails. The screenshot
 * test instead waits for a real file on disk, and the GPIO read test checks the fixed strings the
 * read methods return under the test runner.
 */
package com.quatetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuatetixApiTest {
    /**
     * Each test gets its own empty folder, so the screenshot path starts absent and the directory
     * assertion proves the call created it.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Tests index into this list by the position of the call that produced each intent.
     */
    private List<Intent> sent() {
        return shadowOf(app).getBroadcastIntents();
    }

    /**
     * The whole sequence must match, length included, so a call that broadcasts nothing is proved
     * silent by leaving it out.
     */
    private void assertActions(String... actions) {
        assertArrayEquals(actions, sent().stream().map(Intent::getAction).toArray());
    }

    @Test
    public void powerNow() {
        QuatetixApi.rebootDevice(app);
        QuatetixApi.shutdownDevice(app);
        QuatetixApi.sleep(app);
        QuatetixApi.wakeup(app);
        assertActions("ads.android.setreboot.action", "ads.android.setpoweroff.action",
                "rk.android.realsleepmode.action", "rk.android.wakeupmode.action");
    }

    /**
     * Each schedule call uses its own extra names, and the assertions below pin those names as
     * well as the values, which pass through as strings, so "05" keeps its leading zero.
     */
    @Test
    public void powerSchedule() {
        QuatetixApi.setPowerOffTime(app, "22", "30", "1111100", true);
        QuatetixApi.setPowerOnTime(app, "7", "05", "0000011", false);
        QuatetixApi.setReboot(app, "3", "15", true);
        QuatetixApi.enableTimeSwitch(app);
        QuatetixApi.disableTimeSwitch(app);
        assertActions("rk.android.turnofftime.action", "rk.android.turnontime.action",
                "rk.android.reboottime.action", "rk.android.rtc.catAll", "rk.android.rtc.closeAll");
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails instead of passing by default.
        Intent off = sent().get(0);
        assertEquals("22", off.getStringExtra("offHour"));
        assertEquals("30", off.getStringExtra("offMin"));
        assertEquals("1111100", off.getStringExtra("offWeek"));
        assertTrue(off.getBooleanExtra("enable", false));
        Intent on = sent().get(1);
        assertEquals("7", on.getStringExtra("turnonhour"));
        assertEquals("05", on.getStringExtra("turnonmin"));
        assertEquals("0000011", on.getStringExtra("onWeek"));
        assertFalse(on.getBooleanExtra("turnonenable", true));
        Intent reboot = sent().get(2);
        assertEquals("3", reboot.getStringExtra("rebootHour"));
        assertEquals("15", reboot.getStringExtra("rebootMin"));
        assertTrue(reboot.getBooleanExtra("rebootEnable", false));
    }

    @Test
    public void screen() {
        QuatetixApi.screenShot(app);
        QuatetixApi.screenRotation(app);
        QuatetixApi.rotation(app, "90");
        QuatetixApi.controlScreenBrightness(app, "128");
        assertActions("rk.android.screenshot.ACTION", "rk.android.screenrotation.action",
                "com.itemp.orierntion.changer", "android.intent.item.brightness");
        // The extra key is read with exactly the spelling the call writes.
        assertEquals("90", sent().get(2).getStringExtra("orierntion"));
        assertEquals("128", sent().get(3).getStringExtra("value"));
    }

    /**
     * The folder is nested and not yet created, and the file name holds a space and an apostrophe;
     * the test passes only if the call creates the directories and writes the image under exactly
     * that name.
     */
    @Test
    public void screenshotToAFile() throws Exception {
        File folder = new File(temp.getRoot(), "shots/today");
        File file = new File(folder, "board's shot.png");
        QuatetixApi.screenShotForYourPath(folder.getPath(), file.getName());
        assertTrue(folder.isDirectory());
        // Rather than expecting the file to be complete when the call returns, the test polls
        // every 50 ms until at least 8 bytes exist or 5 seconds pass.
        long deadline = System.currentTimeMillis() + 5000;
        while (file.length() < 8 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        byte[] head = new byte[8];
        // If the deadline passes with fewer than 8 bytes, the copy throws and the test fails;
        // otherwise the first 8 bytes must equal the standard PNG signature.
        System.arraycopy(Files.readAllBytes(file.toPath()), 0, head, 0, 8);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
    }

    @Test
    public void videoInAndOut() {
        QuatetixApi.switchHdmi_1(app);
        QuatetixApi.switchHdmi_2(app);
        QuatetixApi.setHDMIout(app, true);
        assertActions("com.itemp.hdmi1_in", "com.itemp.hdmi2_in", "com.android.itemp.set_hdmi_out");
        assertTrue(sent().get(2).getBooleanExtra("enable", false));
    }

    /**
     * controlStatusShowHide maps its boolean to one of two actions, true to show and false to
     * hide, as controlSoundEnableDisable does below.
     */
    @Test
    public void systemAndStatusBars() {
        QuatetixApi.controlSystemBarShow(app);
        QuatetixApi.controlSystemBarHide(app);
        QuatetixApi.controlStatusShowHide(app, true);
        QuatetixApi.controlStatusShowHide(app, false);
        assertActions("com.itemp.sysbar.show", "com.itemp.sysbar.hide",
                "com.itemp.statusbar.show", "com.itemp.statusbar.hide");
    }

    @Test
    public void sound() {
        QuatetixApi.controlSoundEnableDisable(app, true);
        QuatetixApi.controlSoundEnableDisable(app, false);
        assertActions("com.itemp.sound.enable", "com.itemp.sound.disable");
    }

    @Test
    public void wakeOnLan() {
        QuatetixApi.controlWolEnable(app);
        QuatetixApi.controlWolDisable(app);
        assertActions("com.itemp.wol.enable", "com.itemp.wol.disable");
    }

    /**
     * These two calls write 1 or 0 into Settings.System keys; switching each on and then off
     * proves both values are written, and only the two later calls appear among the broadcasts.
     */
    @Test
    public void maintenance() throws Exception {
        QuatetixApi.autoLogCatch(app, true);
        QuatetixApi.cleanSystemAuto(app, true);
        assertEquals(1, Settings.System.getInt(resolver, "auto_catch_system_log"));
        assertEquals(1, Settings.System.getInt(resolver, "clear_system_cache"));
        QuatetixApi.autoLogCatch(app, false);
        QuatetixApi.cleanSystemAuto(app, false);
        assertEquals(0, Settings.System.getInt(resolver, "auto_catch_system_log"));
        assertEquals(0, Settings.System.getInt(resolver, "clear_system_cache"));
        QuatetixApi.memoryFlashClean(app);
        QuatetixApi.wtg(app);
        assertActions("com.intent.itemp.set.memoryclean", "com.intent.itemp.set.wtg");
    }

    /**
     * setNtpServer sends no broadcast, hence four actions for five calls; its value is read back
     * from Settings.Global instead.
     */
    @Test
    public void clockAndLocale() {
        QuatetixApi.systemTime(app, "13", "45");
        QuatetixApi.systemDate(app, "2026", "12", "31");
        QuatetixApi.setTimezone(app, "Asia/Shanghai");
        QuatetixApi.setLanguage(app, "zh-CN");
        QuatetixApi.setNtpServer(app, "ntp.example.org");
        assertActions("rk.android.setsystemtime.action", "rk.android.setsystemdate.action",
                "com.android.itemp.set_timezone", "com.android.itemp.set_language");
        assertEquals("13", sent().get(0).getStringExtra("hourOfDay"));
        assertEquals("45", sent().get(0).getStringExtra("minute"));
        assertEquals("2026", sent().get(1).getStringExtra("year"));
        assertEquals("12", sent().get(1).getStringExtra("month"));
        assertEquals("31", sent().get(1).getStringExtra("day"));
        assertEquals("Asia/Shanghai", sent().get(2).getStringExtra("value"));
        assertEquals("zh-CN", sent().get(3).getStringExtra("value"));
        assertEquals("ntp.example.org", Settings.Global.getString(resolver, "ntp_server"));
    }

    /**
     * Each package name is followed by ";", so {"a", "b"} becomes "a;b;", and both values travel
     * inside a nested Bundle under "intallBlock", with BLACKLIST_MODE arriving as the int 2.
     */
    @Test
    public void installBlockList() {
        QuatetixApi.intallBlock(app, new String[] {"a", "b"}, QuatetixApi.BLACKLIST_MODE);
        assertActions("rk.android.setinstallpackage.action");
        Bundle bundle = sent().get(0).getBundleExtra("intallBlock");
        assertEquals("a;b;", bundle.getString("intallBlockPackages"));
        assertEquals(2, bundle.getInt("intallBlockMode"));
    }

    /**
     * Null and empty arrays behave alike: the broadcast is still sent, but with no extras at all,
     * not even an empty nested bundle.
     */
    @Test
    public void installBlockListWithNoPackagesSendsNoExtras() {
        QuatetixApi.intallBlock(app, null, QuatetixApi.WHITELIST_MODE);
        QuatetixApi.intallBlock(app, new String[0], QuatetixApi.WHITELIST_MODE);
        assertActions("rk.android.setinstallpackage.action", "rk.android.setinstallpackage.action");
        assertNull(sent().get(0).getExtras());
        assertNull(sent().get(1).getExtras());
    }

    @Test
    public void gpioOut() {
        QuatetixApi.controlGpioA0Set(app, "1");
        QuatetixApi.controlGpioA1Set(app, "0");
        QuatetixApi.controlGpioA2Set(app, "1");
        QuatetixApi.controlGpioA0Direction(app, "out");
        QuatetixApi.controlGpioA1Direction(app, "in");
        QuatetixApi.controlGpioA2Direction(app, "out");
        assertActions("android.intent.item.gpio.a0.set", "android.intent.item.gpio.a1.set",
                "android.intent.item.gpio.a2.set", "android.intent.item.gpio.a0.direction",
                "android.intent.item.gpio.a1.direction", "android.intent.item.gpio.a2.direction");
        String[] values = {"1", "0", "1", "out", "in", "out"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], sent().get(i).getStringExtra("value"));
        }
    }

    /**
     * Each read returns a fixed String, not a number, and read_file and read_gpioA0 give the same
     * value.
     */
    @Test
    public void gpioInWithoutTheNode() {
        assertEquals("1024", QuatetixApi.read_file());
        assertEquals("0", QuatetixApi.read_gpioA1());
        assertEquals("2", QuatetixApi.read_gpioA2());
        assertEquals("1024", QuatetixApi.read_gpioA0());
    }

    /**
     * ETHERNET_STATIC arrives as the string "1" in static_dhcp, and every address, both DNS
     * servers included, is a separate string extra.
     */
    @Test
    public void ethernet() {
        QuatetixApi.switchStaticAndDhcp(app, QuatetixApi.ETHERNET_STATIC);
        QuatetixApi.setStaticIp(app, "192.168.1.20", "192.168.1.1", "255.255.255.0", "8.8.8.8", "1.1.1.1");
        assertActions("com.itemp.adb.switch.static.ip", "com.itemp.adb.static.ip");
        assertEquals("1", sent().get(0).getStringExtra("static_dhcp"));
        Intent ip = sent().get(1);
        assertEquals("192.168.1.20", ip.getStringExtra("ipAddr"));
        assertEquals("192.168.1.1", ip.getStringExtra("gateway"));
        assertEquals("255.255.255.0", ip.getStringExtra("netMask"));
        assertEquals("8.8.8.8", ip.getStringExtra("dns1"));
        assertEquals("1.1.1.1", ip.getStringExtra("dns2"));
    }

    /**
     * The set calls are checked by their broadcasts; before expecting the getters to return true,
     * the test itself writes 1 to adb_enabled in Settings.Global and to adbport_show in
     * Settings.System.
     */
    @Test
    public void debugging() {
        QuatetixApi.setUsbDebug(app, true);
        QuatetixApi.setNetworkDebug(app, false);
        assertActions("android.rk.system.usb_debugging", "android.rk.system.network_debugging");
        assertTrue(sent().get(0).getBooleanExtra("enable", false));
        assertFalse(sent().get(1).getBooleanExtra("enable", true));
        Settings.Global.putInt(resolver, "adb_enabled", 1);
        Settings.System.putInt(resolver, "adbport_show", 1);
        assertTrue(QuatetixApi.getUsbDebugStatus(app));
        assertTrue(QuatetixApi.getNetworkDebugStatus(app));
    }

    /**
     * With neither key written, both getters return false rather than throwing.
     */
    @Test
    public void debugStatusIsTrueOnlyForOneInItsOwnTable() {
        assertFalse(QuatetixApi.getUsbDebugStatus(app));
        assertFalse(QuatetixApi.getNetworkDebugStatus(app));
        // Each key counts only in its own table: adb_enabled in Global and adbport_show in System,
        // so swapping tables still reads as false.
        Settings.System.putInt(resolver, "adb_enabled", 1);
        Settings.Global.putInt(resolver, "adbport_show", 1);
        assertFalse(QuatetixApi.getUsbDebugStatus(app));
        assertFalse(QuatetixApi.getNetworkDebugStatus(app));
        // Only the value 1 reads as true; 2 in the correct table still gives false.
        Settings.Global.putInt(resolver, "adb_enabled", 2);
        Settings.System.putInt(resolver, "adbport_show", 2);
        assertFalse(QuatetixApi.getUsbDebugStatus(app));
        assertFalse(QuatetixApi.getNetworkDebugStatus(app));
    }
}
