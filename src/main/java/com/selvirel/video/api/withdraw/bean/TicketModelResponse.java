/*
 * Typed BaseResult for the withdraw tickets reply. Its data is a TicketModel whose items each give
 * a picture, a kind, and both a coin and a ticket amount; the kind says which amount applies.
 */
package com.selvirel.video.api.withdraw.bean;

import com.selvirel.sdk.BaseResult;

import java.util.List;

/**
 * Withdraw tickets the member got: each item is coins (type 0) or withdraw tickets (type 1).
 */
public class TicketModelResponse extends BaseResult<TicketModelResponse.TicketModel> {

    public static class TicketModel {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }

        public static class Item {
            private String pic;
            private int type;
            private int coin;
            private int tickets;

            public String getPic() {
                return pic;
            }

            public int getType() {
                return type;
            }

            public int getCoin() {
                return coin;
            }

            public int getTickets() {
                return tickets;
            }
        }
    }
}
