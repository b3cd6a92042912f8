/*
 * Runs the task and coin requests for one screen. Each public method posts a form to one server
 * path through this presenter's HttpUtils, parses the reply with Gson and passes it to the
 * TaskView. A code of 200 goes to the view method with the same name as the request. Any other
 * code goes to fail with the server's own code and message. The methods share only the view and
 * the HttpUtils, so they can be called in any order, and each call carries its own callback.
 */
package com.jaldedex.xgzb.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldedex.xgzb.bean.ResultBean;
import com.jaldedex.xgzb.bean.TaskListBean;
import com.jaldedex.xgzb.net.HttpUtils;

import okhttp3.FormBody;

/**
 * Holds no request state between calls, so one instance can serve repeated and overlapping
 * requests from the same view.
 */
public class TaskPresenter {
    Context context;
    HttpUtils httpUtils;
    TaskView mainView;

    /**
     * Creates a new HttpUtils for each presenter. The view passed here gets every result and every
     * failure for the presenter's whole life.
     */
    public TaskPresenter(TaskView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        this.httpUtils = new HttpUtils();
    }

    /**
     * None of these methods is called on failure. Errors arrive through fail, which comes from
     * BaseView because this interface does not declare it.
     */
    public interface TaskView extends BaseView {

        void taskDailyTasksList(TaskListBean data);

        void taskSignIn(ResultBean data);

        void getUserGoldCoin(ResultBean data);

        void receiveDailyTasks(ResultBean data);

        void onlineDurationCollection(ResultBean data);

        void receiveLimitedTimeTasks(ResultBean data);
    }

    public void taskDailyTasksList(){
        // The body has no fields, so this call takes no input and can be repeated to refresh the
        // list.
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/comic/task/dailyTasksList", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                // A reply that Gson cannot parse lands in the catch, which hands it to fail as
                // 5005.
                try {
                    // Gson returns null for an empty reply. getCode then throws, and that null
                    // case also ends up in the catch as 5005.
                    TaskListBean resultBean = new Gson().fromJson(data, TaskListBean.class);
                    if (resultBean.getCode() == 200){
                        // An exception thrown inside the view's own handler is caught by the same
                        // catch and reported as fail 5005, so a view error looks like a bad reply.
                        mainView.taskDailyTasksList(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void taskSignIn(){
        // Uses the same empty body as the list request, but the reply is parsed into the generic
        // ResultBean and not into a list bean.
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/comic/task/signIn", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.taskSignIn(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });

    }

    public void getUserGoldCoin(){
        FormBody body = new FormBody.Builder()
                .build();
        // This one call goes to a user path and not a task path. It still uses the same
        // 200-or-fail routing.
        httpUtils.networkRequest("/comic/user/getUserGoldCoin", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.getUserGoldCoin(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });
    }

    public void receiveDailyTasks(String taskId){
        // FormBody.Builder.add rejects a null value, so a null taskId throws here before any
        // request is made.
        FormBody body = new FormBody.Builder()
                .add("taskId",taskId)
                .build();
        httpUtils.networkRequest("/comic/task/receiveDailyTasks", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.receiveDailyTasks(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });

    }

    /**
     * Sends its argument under the key "id", while the two receive calls use "taskId".
     */
    public void onlineDurationCollection(String id){
        FormBody body = new FormBody.Builder()
                .add("id",id)
                .build();
        httpUtils.networkRequest("/comic/task/onlineDurationCollection", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.onlineDurationCollection(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });

    }

    public void receiveLimitedTimeTasks(String taskId){
        // Sends the same form key as receiveDailyTasks but to a different path, and reports
        // success through receiveLimitedTimeTasks.
        FormBody body = new FormBody.Builder()
                .add("taskId",taskId)
                .build();
        httpUtils.networkRequest("/comic/task/receiveLimitedTimeTasks", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String data) {
                try {
                    ResultBean resultBean = new Gson().fromJson(data, ResultBean.class);
                    if (resultBean.getCode() == 200){
                        mainView.receiveLimitedTimeTasks(resultBean);
                    }else mainView.fail(resultBean.getCode(),resultBean.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                    mainView.fail(5005, e.getMessage());
                }
            }
        });

    }


}
