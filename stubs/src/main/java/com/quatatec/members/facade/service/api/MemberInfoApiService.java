// Stand-in for the member centre's facade (not available here): only the members this project calls.
package com.quatatec.members.facade.service.api;

import com.quatatec.members.facade.models.MemberInfoModel;
import com.quatatec.utils.responseinfo.ResponseData;

public interface MemberInfoApiService {

    ResponseData<MemberInfoModel> getSingleMemberModel(MemberInfoModel searchModel);
}
