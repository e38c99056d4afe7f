/*
 * Converts dp to pixels using the display density, looks up colours and converts temperatures
 * between Fahrenheit and Celsius. Rounding goes through BigDecimal for integers and through
 * DecimalFormat for two decimal places.
 */
package unnamed;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DensityUtil
{
    //屏幕密度，和Android的机制有关系
	public static final float getDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    public static final int roundToInt(float value)
    {
        // Works on the float's decimal string, so 2.5f gives 3 and -2.5f gives -3; results outside
        // the int range make Integer.valueOf throw NumberFormatException.
        return Integer.valueOf("" + (new BigDecimal("" + value)).setScale(0, BigDecimal.ROUND_HALF_UP));
    }

    public static final int dpToPx(Context context, float dp)
    {
        // Rounded half up, so density 1.5 and 3 dp give 4.5, which is 5.
        return roundToInt(getDensity(context) * dp);
    }

    //查找color
    public static final int getColor(Context context, int colorId)
    {
        return context.getResources().getColor(colorId);
    }

    //华氏转摄氏度
    public static final float fahrenheitToCelsius(float fahrenheit)
    {
        return roundToTwoDecimals((fahrenheit - 32.0F) * 5.0F / 9.0F);
    }

    //摄氏转华氏度
    public static final float celsiusToFahrenheit(float celsius)
    {
        return roundToTwoDecimals(celsius * 9.0F / 5.0F + 32.0F);
    }

    //保留两位小数
    public static final float roundToTwoDecimals(float value)
    {
        // US symbols keep '.' as the separator, so Float.parseFloat reads the text on any device
        // locale. 100°F gives 37.777…, formatted as "37.78"; 5 becomes "05.00", which parses back
        // to 5.0.
        DecimalFormat format = new DecimalFormat("#00", new DecimalFormatSymbols(Locale.US));
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        return Float.parseFloat(format.format(value));
    }
}
