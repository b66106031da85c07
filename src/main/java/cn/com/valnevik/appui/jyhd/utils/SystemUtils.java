/*
 * Holds page-state toggling and date rules for the UI. Date texts go through parse, which
 * normalizes separators, drops fractional seconds and tries PATTERNS strictly. Comparisons reduce
 * dates to a yyyyMMdd integer via dayOf, and the login time is kept in AccessInfo for
 * timeContrast.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;

/**
 * 页面状态与日期规则。
 * 日期比较都按“天”比较（不看时分秒），“今天”取调用时的本机日期。
 * 服务端与界面的时间文字可以是 "2024-3-5"、"2024-03-05 09:07:05"、"2024-03-05T09:07:05.123"、
 * "2024/3/5 9:07:05" 等形式，都能识别。
 */
public class SystemUtils {

    private static SystemUtils instance;

    /** 登录时间在 AccessInfo 中的 key（推送服务与界面可能不在同一进程生命周期里） */
    private static final String LOGIN_TIME = "LOGINTIME";
    /**
     * Ordered longest first because parse does not need to consume the whole text: "yyyy-M-d"
     * alone would accept "2024-03-05 09:07:05" and drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"};

    public static SystemUtils getInstance() {
        if (instance == null) {
            synchronized (SystemUtils.class) {
                if (instance == null) {
                    instance = new SystemUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 列表页三态切换：第一个显示，另外两个隐藏（可为 null）。
     * 用法：有数据 (列表, 无网页, 空页)；无数据 (空页, 无网页, 列表)；请求失败 (无网页, 空页, 列表)。
     */
    public void setEmptyPage(View show, View hide1, View hide2) {
        if (show != null) {
            show.setVisibility(View.VISIBLE);
        }
        if (hide1 != null) {
            hide1.setVisibility(View.GONE);
        }
        if (hide2 != null) {
            hide2.setVisibility(View.GONE);
        }
    }

    /**
     * 登录成功时记下本机时间（"yyyy-MM-dd HH:mm:ss"），供 {@link #timeContrast} 判断被挤下线。
     */
    public void setLoginTime() {
        // AccessInfo writes to a file, so the time survives a process restart. A failed write
        // throws IllegalStateException.
        AccessInfo.getInstance().saveInfo(LOGIN_TIME, timeMiao());
    }

    /**
     * @return 最近一次登录时间，没登录过为 null
     */
    public String getLoginTime() {
        // The cast holds because setLoginTime is the only code here that stores under this private
        // key, and it stores a String.
        return (String) AccessInfo.getInstance().queryInfo(LOGIN_TIME);
    }

    /**
     * 推送“帐号在别处登录”时用：别处登录的时间（推送内容）晚于本机登录时间才算被挤下线，返回 true。
     * 同一秒、更早的推送（本机之后又登录过）、任一时间为空或认不出，都返回 false。
     */
    public boolean timeContrast(String loginTime, String pushTime) {
        Date login = parse(loginTime);
        Date push = parse(pushTime);
        // Strictly after: a push in the same second as the login, e.g. both at 09:07:05, returns
        // false.
        return login != null && push != null && push.after(login);
    }

    /**
     * @return 今天，"yyyy-MM-dd"（校车记录、校车统计的查询日期）
     */
    public String time() {
        return TimeUtil.getTodayTime();
    }

    /**
     * @return 现在，精确到秒 "yyyy-MM-dd HH:mm:ss"（考勤、请假提交的 saDate，刷卡的到园/离园时间）
     */
    public String timeMiao() {
        return TimeUtil.getCurrentTime();
    }

    /**
     * @return 今天，不补零的 "y-M-d"（如 "2024-3-5"），与考勤页选中日期的文字逐字比较来判断“是不是今天”
     */
    public String getTimeStrings() {
        Calendar c = Calendar.getInstance();
        // Built by hand to avoid zero padding, so 5 March 2024 gives "2024-3-5", not "2024-03-05".
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 校车考勤：日期不晚于今天（今天或以前）才允许操作，否则“超出操作时间范围”。认不出的日期为 false。
     */
    public boolean isDateBigger(String date) {
        Date d = parse(date);
        // Comparing dayOf values ignores the time of day, so any time today counts as today.
        return d != null && dayOf(d) <= dayOf(new Date());
    }

    /**
     * 校车考勤：日期不早于今天（今天或以后）为 true，这时不需要补考勤权限。认不出的日期为 false。
     */
    public boolean isDateTodayBigger(String date) {
        Date d = parse(date);
        return d != null && dayOf(d) >= dayOf(new Date());
    }

    /**
     * 请假：所选日期是今天或以后为 true（任何人可请）；以前的日期要补考勤权限。
     */
    public boolean isInTheFuture(Calendar time) {
        return dayOf(time.getTime()) >= dayOf(new Date());
    }

    /**
     * 请假：截止日不早于起始日（同一天可以）为 true。
     */
    public boolean timeVsTime(Calendar start, Calendar end) {
        return dayOf(end.getTime()) >= dayOf(start.getTime());
    }

    /**
     * 生日等日期文字转成 Calendar（给日期选择框作初值）；为空或认不出时是今天。
     */
    public Calendar getStringToCclendar(String date) {
        Calendar calendar = Calendar.getInstance();
        Date d = parse(date);
        if (d != null) {
            // Input that cannot be parsed leaves the calendar at the current moment, time of day
            // included.
            calendar.setTime(d);
        }
        return calendar;
    }

    /**
     * 服务端时间转成显示用的 "yyyy-MM-dd HH:mm"；null 为 ""，认不出的原样返回。
     */
    public String strToTimes(String time) {
        if (time == null) {
            return "";
        }
        Date d = parse(time);
        // For example, "2024-03-05T09:07:05.123" becomes "2024-03-05 09:07".
        return d == null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
    }

    /** 20240305 这样的整数，用来按天比较 */
    private int dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // 2024-03-05 becomes 2024*10000 + 3*100 + 5 = 20240305. Month and day stay below 100, so
        // integer order equals calendar order.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private Date parse(String text) {
        if (text == null) {
            return null;
        }
        // "2024-03-05T09:07:05.123" becomes "2024-03-05 09:07:05", and "2024/3/5 9:07:05" becomes
        // "2024-3-5 9:07:05".
        String s = text.trim().replace('T', ' ').replace('/', '-');
        int dot = s.indexOf('.');
        if (dot > 0) {
            s = s.substring(0, dot);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects values such as month 13 instead of rolling them into the
            // next year.
            format.setLenient(false);
            try {
                return format.parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
