// Stand-in for the maker's statistics SDK upload option (not served by any registry): an option id
// and its value.
package com.cs.statistic.beans;

public class OptionBean {

    private final int option;
    private final Object value;

    public OptionBean(int option, Object value) {
        this.option = option;
        this.value = value;
    }

    @Override
    public String toString() {
        return option + "=" + value;
    }
}
