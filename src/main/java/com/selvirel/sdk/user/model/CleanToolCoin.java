/*
 * Holds one clean tool's coin value and badge flag, with value equality over all three fields so
 * two answers can be compared.
 */
package com.selvirel.sdk.user.model;

/**
 * The coins a clean tool pays now, and whether its badge is shown.
 */
public class CleanToolCoin {

    private int toolId;
    private int coin;
    private boolean show;

    public int getToolId() {
        return toolId;
    }

    public int getCoin() {
        return coin;
    }

    public boolean show() {
        return show;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CleanToolCoin)) {
            return false;
        }
        CleanToolCoin other = (CleanToolCoin) o;
        return toolId == other.toolId && coin == other.coin && show == other.show;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal objects hash equal. For
        // example, tool 2, coin 10, shown gives (62+10)*2+1 = 145.
        return (toolId * 31 + coin) * 2 + (show ? 1 : 0);
    }
}
