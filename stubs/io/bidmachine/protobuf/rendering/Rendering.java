// Plain stand-in for a protobuf message of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.protobuf.rendering;

public final class Rendering {
    public static final class Phase {
        public static final class Event {
            public enum EventName {
                UNKNOWN
            }

            public static final class Task {
                public enum TaskName {
                    UNKNOWN
                }
            }
        }

        public static final class ViewComponent {
            public enum ViewComponentType {
                UNKNOWN
            }
        }
    }
}
