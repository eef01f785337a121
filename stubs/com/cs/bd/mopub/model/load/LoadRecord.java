// Stand-in for the maker's MoPub load record (com.cs.bd.mopub.model.load.LoadRecord): its scenes.
package com.cs.bd.mopub.model.load;

public class LoadRecord {

    public enum Scene {
        APP_LOAD(1);

        private final int value;

        Scene(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
