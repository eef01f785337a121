// Stand-in for the maker's Firebase SDK statistic base class (not served by any registry); the
// uploaders extend it.
package com.base.firebasesdk.statistic;

public class StatisticBase {
}
