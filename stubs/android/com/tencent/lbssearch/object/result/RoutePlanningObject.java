// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: the common part of route answers.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class RoutePlanningObject extends BaseObject {
    public static class Step {
        public String instruction, road_name, dir_desc, act_desc;
        public float distance;
    }
}
