/*
 * Plain holder for one row's three text values, named like the startp, days and reserve columns
 * TableHelper creates. toString labels each one, for example startp:a, days:5, reserve:null when
 * reserve was never set.
 */
package unnamed;

public class CycleRecord {

    private String startp;
    private String days;
    private String reserve;

    public String getStartp() {
        return startp;
    }

    public void setStartp(String startp) {
        this.startp = startp;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String toString() {
        return "startp:" + getStartp() + ", days:" + getDays() + ", reserve:" + getReserve();
    }
}
