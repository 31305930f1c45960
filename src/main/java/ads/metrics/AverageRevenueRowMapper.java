package ads.metrics;

import kotlin.jvm.functions.Function3;

public final class AverageRevenueRowMapper implements Function3 {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // The casts keep boxed values, so null columns reach LifetimeStats without unboxing here.
        Double revenue = (Double) first;
        Long count = (Long) second;
        Long otherCount = (Long) third;
        return new LifetimeStats(revenue, count, otherCount);
    }
}
