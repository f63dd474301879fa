/*
 * Only the innermost CityBean carries data, a count and a name, both strings. The enclosing
 * classes have no fields and serve only as nesting, so the full name is
 * CallBackActModel.ContentBean.AreaBean.ParentCityBean.CityBean.
 */
package com.gallenia.topnews.model;

public class CallBackActModel {

    public static class ContentBean {

        public static class AreaBean {

            public static class ParentCityBean {

                public static class CityBean {
                    private String count;
                    private String name;

                    public String getCount() {
                        return count;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
