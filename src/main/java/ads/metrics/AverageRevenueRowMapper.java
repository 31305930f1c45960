package ads.metrics;

import app.functions.ThreeArgFunction;

public final class AverageRevenueRowMapper implements ThreeArgFunction {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // The casts keep boxed values, so null columns reach RevenueSummary without unboxing here.
        Double revenue = (Double) first;
        Long count = (Long) second;
        Long otherCount = (Long) third;
        return new RevenueSummary(revenue, count, otherCount);
    }
}
